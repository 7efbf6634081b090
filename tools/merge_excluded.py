#!/usr/bin/env python3
"""git merge driver for excluded-sources.txt: three-way per file; a side that changed a file's status
from the base wins (a file newly brought in stays in, a newly written file left out stays out). Keeps custom headings (non 'waits for' ones) from either side for the files under them."""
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
b, o, t = read(base), read(ours), read(theirs)
keep = {}
for f in set(o) | set(t):
    if ((f in o) if (f in o) != (f in b) else (f in t)):
        h = o.get(f) if o.get(f) and 'waits for' not in o.get(f) else t.get(f, o.get(f))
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
