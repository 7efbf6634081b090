#!/usr/bin/env python3
"""Copies src/main/java less the files named in excluded-sources.txt into the build's source folder,
and removes from it what is no longer there or now excluded (a sync)."""
import os, shutil, sys

src, excludes_file, dest = sys.argv[1:4]
excluded = set()
for line in open(excludes_file, encoding='utf-8'):
    line = line.strip()
    if line and not line.startswith('#'):
        excluded.add(line)
wanted = set()
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src)
        if rel not in excluded:
            wanted.add(rel)
for d, _, files in os.walk(dest):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), dest)
        if rel not in wanted:
            os.remove(os.path.join(d, f))
for rel in wanted:
    s, t = os.path.join(src, rel), os.path.join(dest, rel)
    if not os.path.exists(t) or os.path.getmtime(t) < os.path.getmtime(s) or os.path.getsize(t) != os.path.getsize(s):
        os.makedirs(os.path.dirname(t), exist_ok=True)
        shutil.copy2(s, t)
