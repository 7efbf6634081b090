#!/usr/bin/env python3
"""Run from the project root after a `mvn compile` (which unpacks the AARs and makes the R classes).
Finds the largest set of src/main/java files that compiles: an import pre-filter, then a
kotlinc+javac loop that drops every file with an error until none is left. Writes the result
to excluded-sources.txt (keeping the '#' headings given in --headings)."""
import os, re, subprocess, sys, zipfile, glob, json, time

ROOT = os.environ.get('FP_ROOT', os.getcwd())
SRC = ROOT + '/src/main/java'
M2 = os.path.expanduser('~/.m2/repository')
K = M2 + '/org/jetbrains/kotlin'
KOTLINC_CP = ':'.join([
    K + '/kotlin-compiler/2.0.21/kotlin-compiler-2.0.21.jar',
    glob.glob(K + '/kotlin-stdlib/2.0.21/*.jar')[0],
    glob.glob(K + '/kotlin-script-runtime/2.0.21/*.jar')[0],
    glob.glob(K + '/kotlin-reflect/1.6.10/*.jar')[0],
    glob.glob(M2 + '/org/jetbrains/intellij/deps/trove4j/1.0.20200330/*.jar')[0],
    glob.glob(M2 + '/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar')[0],
    glob.glob(M2 + '/org/jetbrains/annotations/13.0/*.jar')[0],
])

TEST_ONLY = re.compile(r'/(org/robolectric/(?!android-all)|junit/|org/hamcrest/|com/google/testparameterinjector/|androidx/test/|org/bouncycastle/|org/conscrypt/)')

def make_classpath_files():
    """target/cp.txt (the app's compile class path less test-only jars and AARs) and
    target/cp_provided.txt (android-all, lombok), from Maven."""
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + ROOT + '/target/cp-all.txt'], cwd=ROOT, check=True)
    allcp = open(ROOT + '/target/cp-all.txt').read().strip().split(':')
    provided = [p for p in allcp if '/android-all/' in p or '/lombok/' in p]
    cp = [p for p in allcp if p not in provided and not p.endswith('.aar') and not TEST_ONLY.search(p)]
    open(ROOT + '/target/cp.txt', 'w').write(':'.join(cp))
    open(ROOT + '/target/cp_provided.txt', 'w').write(':'.join(provided))

def classpath():
    if not os.path.exists(ROOT + '/target/cp.txt'):
        make_classpath_files()
    cp = open(ROOT + '/target/cp.txt').read().strip().split(':') + open(ROOT + '/target/cp_provided.txt').read().strip().split(':')
    # the AARs' jars, not target/classes (which also holds the app's own classes from the last build)
    aar_jars = sorted(glob.glob(ROOT + '/target/aar/*/classes.jar') + glob.glob(ROOT + '/target/aar/*/libs/*.jar'))
    return [p for p in cp if p] + aar_jars

def lib_classes(cp):
    known = set()
    for p in cp:
        if p.endswith('.jar') and os.path.exists(p):
            with zipfile.ZipFile(p) as z:
                for n in z.namelist():
                    if n.endswith('.class'):
                        known.add(n[:-6].replace('/', '.').replace('$', '.'))
        elif os.path.isdir(p):
            for d, _, fs in os.walk(p):
                for f in fs:
                    if f.endswith('.class'):
                        known.add(os.path.relpath(os.path.join(d, f), p)[:-6].replace('/', '.').replace('$', '.'))
    return known

PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMP = re.compile(r'^\s*import\s+(static\s+)?([\w.]+)(\.\*)?(\s+as\s+\w+)?\s*;?\s*$', re.M)
KDECL = re.compile(r'^(?:(?:public|internal|private|open|abstract|sealed|data|enum|annotation|inline|value|fun|inner)\s+)*(?:class|object|interface|typealias)\s+(\w+)', re.M)
KTOP = re.compile(r'^(?:(?:public|internal|private|inline|const|operator|infix|suspend|@\w+)\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, ]+\.)?(\w+)', re.M)
JDECL = re.compile(r'^(?:public\s+|final\s+|abstract\s+)*(?:class|interface|enum|@interface|record)\s+([\w$]+)', re.M)

def scan(files):
    info = {}
    for rel in files:
        text = open(os.path.join(SRC, rel), encoding='utf-8', errors='replace').read()
        m = PKG.search(text)
        pkg = m.group(1) if m else ''
        decls, tops = set(), set()
        if rel.endswith('.kt'):
            decls = set(KDECL.findall(text)) | {os.path.basename(rel)[:-3] + 'Kt'}
            jn = re.search(r'@file:JvmName\("(\w+)"\)', text)
            if jn:
                decls.add(jn.group(1))
            tops = set(KTOP.findall(text))
        else:
            decls = set(JDECL.findall(text)) | {os.path.basename(rel)[:-5]}
        imps = [(bool(s), n, bool(w)) for s, n, w, _ in IMP.findall(text)]
        info[rel] = dict(pkg=pkg, decls=decls, tops=tops, imps=imps)
    return info

def prefilter(files, known_lib, extra_known):
    info = scan(files)
    provides = {}
    for rel, i in info.items():
        for d in i['decls'] | i['tops']:
            provides.setdefault(i['pkg'] + '.' + d, set()).add(rel)
    pkgs_src = {i['pkg'] for i in info.values()}
    lib_pkgs = {c.rsplit('.', 1)[0] for c in known_lib} | {c.rsplit('.', 1)[0] for c in extra_known}  # stub packages too (wildcard imports)
    def resolve(name, wildcard):
        if name.startswith(('java.', 'javax.', 'kotlin.', 'jdk.', 'sun.')):
            return True
        if wildcard:
            return name in pkgs_src or name in lib_pkgs or any(name == c for c in known_lib) or name in provides or name in extra_known
        parts = name.split('.')
        if parts[-1][:1].islower() and '.'.join(parts[:-1]) in lib_pkgs:
            return True  # a library's top-level Kotlin function or property
        for k in range(len(parts), 0, -1):
            cand = '.'.join(parts[:k])
            if cand in known_lib or cand in extra_known:
                return True
            if cand in provides:
                return provides[cand]
        return False
    excluded = set()
    deps = DEPS
    by_pkg = {}
    for rel, i in info.items():
        for d in i['decls']:
            by_pkg.setdefault(i['pkg'], {}).setdefault(d, set()).add(rel)
    for rel, i in info.items():
        deps[rel] = set()
        local = by_pkg.get(i['pkg'], {})
        if local:
            code = re.sub(r'"(?:\\.|[^"\\\n])*"', '""', open(os.path.join(SRC, rel), encoding='utf-8', errors='replace').read())
            code = re.sub(r'/\*.*?\*/|//[^\n]*', '', code, flags=re.S)  # nor are names in comments
            toks = set(re.findall(r'\b[A-Z][\w$]*', code))  # string literals (log tags) are no use of a class
            for tk in toks & set(local):
                deps[rel] |= local[tk] - {rel}
        for static, name, wild in i['imps']:
            r = resolve(name, wild)
            if r is False:
                excluded.add(rel); REASON.setdefault(rel, 'missing import ' + name)
            elif isinstance(r, set):
                deps[rel] |= r
    changed = True
    while changed:
        changed = False
        for rel in files:
            if rel not in excluded and deps[rel] & excluded:
                excluded.add(rel); changed = True; REASON.setdefault(rel, 'uses excluded ' + sorted(deps[rel] & excluded)[0])
    return excluded

REASON = {}
DEPS = {}

def propagate(excluded):
    changed = True
    while changed:
        changed = False
        for rel, d in DEPS.items():
            if rel not in excluded and d & excluded:
                excluded.add(rel); changed = True; REASON.setdefault(rel, 'uses excluded ' + sorted(d & excluded)[0])
ERR = re.compile(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):(\d+)')
def kotlinc(files, cp, out, stubs):
    args = ['java', '-Xmx4g', '-cp', KOTLINC_CP, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
            '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xnullability-annotations=@android.annotation:warn',
            '-cp', ':'.join(cp), '-d', out] + files + stubs
    argfile = ROOT + '/target/kargs.txt'
    with open(argfile, 'w') as f:
        f.write('\n'.join('"%s"' % a for a in args[5:]))
    r = subprocess.run(args[:5] + ['@' + argfile], capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr

def javac(files, cp, out):
    with open(ROOT + '/target/jargs.txt', 'w') as f:
        # Lombok runs as in the Maven build (@SneakyThrows and the like); no other processor
        lombok = [p for p in cp if '/lombok/' in p]
        proc = ['-processorpath', lombok[0]] if lombok else ['-proc:none']
        f.write('\n'.join(['-nowarn', '-Xmaxerrs', '100000'] + proc + ['--release', '17', '-cp', ':'.join(cp), '-d', out] + files))
    r = subprocess.run(['javac', '-J-Xmx3g', '@' + ROOT + '/target/jargs.txt'], capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr

def main():
    all_files = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs if f.endswith(('.java', '.kt')))
    cp = classpath()
    gen_r = ROOT + '/target/generated-sources/r'
    stubs = [os.path.join(d, f) for d, _, fs in os.walk(ROOT + '/stubs') for f in fs if f.endswith(('.java', '.kt'))]
    rfiles = [os.path.join(d, f) for d, _, fs in os.walk(gen_r) for f in fs if f.endswith('.java')]
    known = lib_classes(cp)
    extra = set()
    for rf in rfiles:
        t = open(rf).read(); pkg = PKG.search(t).group(1) + '.' + os.path.splitext(os.path.basename(rf))[0]
        extra.add(pkg)
        for c in re.findall(r'public static final class (\w+)', t):
            extra.add(pkg + '.' + c)
    for s in stubs:
        t = open(s).read(); m = PKG.search(t)
        pkg = m.group(1) if m else ''
        for d in set(KDECL.findall(t)) | set(JDECL.findall(t)) | {os.path.splitext(os.path.basename(s))[0]}:
            extra.add(pkg + '.' + d)
    only = None
    excluded = prefilter(all_files, known, extra)
    print('prefilter excluded', len(excluded), 'of', len(all_files), flush=True)
    out = ROOT + '/target/fp-out'
    it = 0
    while True:
        it += 1
        inc = [f for f in all_files if f not in excluded]
        subprocess.run(['rm', '-rf', out]); os.makedirs(out)
        srcs = [os.path.join(SRC, f) for f in inc]
        t = time.time()
        rc, log = kotlinc(srcs + rfiles, cp, out, stubs)
        bad = set()
        for line in log.splitlines():
            if line.startswith('e: ') or ': error:' in line:
                m = ERR.match(line)
                if m:
                    bad.add(m.group(1)); REASON.setdefault(os.path.relpath(os.path.abspath(m.group(1)), SRC), line[:300])
        badrel = {os.path.relpath(os.path.abspath(b), SRC) for b in bad if os.path.abspath(b).startswith(SRC)}
        print('iter', it, 'kotlinc rc', rc, 'bad', len(badrel), 'in %.0fs' % (time.time() - t), flush=True)
        if rc != 0 and not badrel:
            print(log[-3000:]); sys.exit(1)
        if badrel:
            excluded |= badrel; propagate(excluded); continue
        jfiles = [s for s in srcs if s.endswith('.java')] + rfiles + [s for s in stubs if s.endswith('.java')]
        t = time.time()
        rc, log = javac(jfiles, cp + [out], out)
        bad = set()
        for line in log.splitlines():
            m = re.match(r'^([^:\s]+\.java):\d+: error', line)
            if m:
                bad.add(m.group(1)); REASON.setdefault(os.path.relpath(os.path.abspath(m.group(1)), SRC), line[:300])
        badrel = {os.path.relpath(os.path.abspath(b), SRC) for b in bad if os.path.abspath(b).startswith(SRC)}
        print('iter', it, 'javac rc', rc, 'bad', len(badrel), 'in %.0fs' % (time.time() - t), flush=True)
        if rc != 0 and not badrel:
            print(log[-3000:]); sys.exit(1)
        if not badrel:
            break
        excluded |= badrel; propagate(excluded)
    json.dump(REASON, open(ROOT + '/target/fixpoint-reasons.json', 'w'), indent=0, ensure_ascii=False)
    sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
    import parts
    parts.write(sorted(excluded), ROOT + '/excluded-sources.txt')
    print('included', len(all_files) - len(excluded), 'excluded', len(excluded))

main()
