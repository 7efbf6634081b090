#!/usr/bin/env python3
"""git merge driver for excluded-sources.txt: a file stays excluded only if both sides exclude it.
Keeps custom headings (non 'waits for' ones) from either side for the files under them."""
import sys, os
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
base, ours, theirs = sys.argv[1:4]
def read(p):
    out, head = {}, None
    for l in open(p):
        l = l.rstrip('\n')
        if l.startswith('#'):
            head = l
        elif l.strip():
            out[l.strip()] = head
    return out
o, t = read(ours), read(theirs)
keep = {}
for f in set(o) & set(t):
    h = o[f] if o[f] and 'waits for' not in o[f] else t[f]
    keep[f] = h
groups = {}
import parts
custom = {f: h for f, h in keep.items() if h and 'waits for' not in h}
std = [f for f in keep if f not in custom]
parts.write(sorted(std), ours)
with open(ours, 'a') as fh:
    for h in sorted(set(custom.values())):
        fh.write(h + '\n')
        for f in sorted(x for x in custom if custom[x] == h):
            fh.write(f + '\n')
        fh.write('\n')
