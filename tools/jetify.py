#!/usr/bin/env python3
"""What the Android build's Jetifier does for a library still compiled against the old support
library: rewrites its class files' references (android/support/v4/app/X) to the AndroidX classes.
Only the constant pool's UTF-8 entries change, so nothing else in a class file moves.
usage: jetify.py <dir of .class files>"""
import os, struct, sys

MAP = {
    'android/support/v4/app/ActivityCompat': 'androidx/core/app/ActivityCompat',
    'android/support/v4/app/ActivityOptionsCompat': 'androidx/core/app/ActivityOptionsCompat',
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
}
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def jetify(data):
    out, pos = bytearray(data[:10]), 10
    count = struct.unpack('>H', data[8:10])[0]
    i, changed = 1, False
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n].decode('utf-8', 'surrogatepass')
            t = s
            for old, new in MAP.items():
                t = t.replace(old + ';', new + ';')
                if t == old:
                    t = new
            b = t.encode('utf-8', 'surrogatepass')
            changed |= t != s
            out += bytes([1]) + struct.pack('>H', len(b)) + b
            pos += 3 + n
        else:
            size = SIZES[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
        i += 2 if tag in (5, 6) else 1
    out += data[pos:]
    return bytes(out) if changed else None

for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if f.endswith('.class'):
            p = os.path.join(root, f)
            new = jetify(open(p, 'rb').read())
            if new:
                open(p, 'wb').write(new)
