#!/usr/bin/env python3
"""Rewrites the few resource forms of newer AARs that Debian's aapt (API 29) can't read, in the
unpacked copies under target/aar: <id name/> items, format on android: attrs, <macro> values, percent dimens (made 0dp) and
the android:lStar attribute; -v30+ folders
(which name newer framework resources) are dropped, and layouts' @id/ forward references become @+id/. Safe to run again
on every build (the unzip brings dropped folders back)."""
import os, re, shutil, sys

root = sys.argv[1]
for name in sorted(os.listdir(root)):
    res = os.path.join(root, name, 'res')
    if not os.path.isdir(res):
        continue
    for d in os.listdir(res):
        if re.search(r'-v(3\d)\b', d):
            shutil.rmtree(os.path.join(res, d))
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    macros = {}
    texts = {}
    for path in files:
        text = open(path, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2)
        texts[path] = text
    for path, text in texts.items():
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
        new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'(<dimen name="[^"]+">)[0-9.]+%(</dimen>)', r'\g<1>0dp\2', new)
        if '/layout' in path:
            new = re.sub(r'="@id/', '="@+id/', new)
        new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', new)
        new = re.sub(r'\s*android:lStar="[^"]*"', '', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
