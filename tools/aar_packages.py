#!/usr/bin/env python3
"""Prints the manifest packages of the unpacked AARs that carry resources, ':'-joined, for aapt's --extra-packages."""
import os, re, sys

root = sys.argv[1]
packages = set()
for name in sorted(os.listdir(root)):
    manifest = os.path.join(root, name, 'AndroidManifest.xml')
    if os.path.isdir(os.path.join(root, name, 'res')) and os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m:
            packages.add(m.group(1))
print(':'.join(sorted(packages)))
