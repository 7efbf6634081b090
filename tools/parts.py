#!/usr/bin/env python3
"""Maps a path under src/main/java to its part (JOBS.md Appendix A) and issue; writes
excluded-sources.txt from a list of excluded paths, grouped under '# waits for ...' headings."""
import os, re, sys
JOBS = next((p for p in (os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..', 'shared', 'reference', 'JOBS.md'),
                         '/work/shared/reference/JOBS.md') if os.path.exists(p)), '')
ISSUE = {'01': 7, '03': 7, '02': 8, '04': 9, '05': 9, '06': 10, '07': 11, '08': 12, '09': 13, '10': 14,
         '11': 15, '12': 15, '13': 15, '14': 5, '15': 16, '18': 16, '19': 16, '20': 16, '21': 16, '16': 6, '17': 4, '22': 3}
NAMES = {2: 'build', 3: 'common layer', 4: 'UI libraries', 5: 'networking', 6: 'analytics and monitoring', 7: 'start and main page',
         8: 'login and account', 9: 'IM and Mercury', 10: 'voice rooms', 11: 'H5 container', 12: 'games', 13: 'image pickers',
         14: 'media engine', 15: 'share, pay and push', 16: 'upload, download, location, debug and plaza'}
prefixes = []
for line in open(JOBS, encoding='utf-8'):
    m = re.match(r'- \*\*(\d\d) .*Prefixes: (.*)$', line)
    if m and '(everything else)' not in m.group(2):
        for p in m.group(2).split(', '):
            prefixes.append((p.strip().rstrip('.'), m.group(1)))
prefixes.sort(key=lambda x: -len(x[0]))
COMMON = ('com/velvatra/environment/', 'com/velvatra/android/tg/service/', 'com/velvatra/android/security/')

def issue_of(path):
    if path.startswith(COMMON):
        return 3
    if path.startswith('app/share/subscriber/'):
        return 10
    for p, part in prefixes:
        if path.startswith(p):
            return ISSUE[part]
    return 3

def custom_headings(path):
    """The files listed under headings other than 'waits for ...' in an existing list."""
    out, head = {}, None
    try:
        lines = open(path).read().splitlines()
    except OSError:
        return out
    for l in lines:
        if l.startswith('#'):
            head = l
        elif l.strip() and head and 'waits for' not in head:
            out[l.strip()] = head
    return out

def write(excluded, out):
    custom = custom_headings(out)
    groups = {}
    for p in [x for x in excluded if x not in custom]:
        groups.setdefault(issue_of(p), []).append(p)
    with open(out, 'w') as f:
        for n in sorted(groups):
            f.write('# waits for the %s part (issue %d)\n' % (NAMES[n], n))
            for p in sorted(groups[n]):
                f.write(p + '\n')
            f.write('\n')
        for h in sorted(set(custom[x] for x in excluded if x in custom)):
            f.write(h + '\n')
            for p in sorted(x for x in excluded if custom.get(x) == h):
                f.write(p + '\n')
            f.write('\n')

if __name__ == '__main__':
    write([l.strip() for l in open(sys.argv[1]) if l.strip()], sys.argv[2])
