#!/usr/bin/env python3
"""Flatten the dependency closure of AAR roots into <dependency> lines for pom.xml.

Why: Google's/Facebook's POMs list AAR dependencies without <type>aar</type>, so Maven looks
for a .jar and fails. The pom therefore declares every AAR directly (type aar, all transitive
deps excluded) - this script computes that list.

    python3 tools/flatten-aars.py roots.txt > deps.xml
roots.txt: one "groupId artifactId version" per line (# comments allowed).

- conflicts: the highest requested version wins (like Gradle), iterated to a fixed point; a root's own
  version is kept (roots pin what Debian's aapt can compile)
- com.android.support / android.arch dependencies are mapped to their AndroidX equivalents
  (Jetifier's mapping) because the pre-AndroidX AARs are jetified by build-res.sh
- output order: consumers before their dependencies (= aapt -S priority)
POMs are fetched with `mvn dependency:resolve` on a generated pom of type=pom dependencies.
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
MAP = {  # jetifier: old coordinate -> AndroidX coordinate (Jetify.java --map prints these)
    ('com.android.support', 'appcompat-v7'): ('androidx.appcompat', 'appcompat', '1.0.0'),
    ('com.android.support', 'design'): ('com.google.android.material', 'material', '1.0.0'),
    ('com.android.support', 'support-v4'): ('androidx.legacy', 'legacy-support-v4', '1.0.0'),
    ('com.android.support', 'cardview-v7'): ('androidx.cardview', 'cardview', '1.0.0'),
    ('com.android.support', 'customtabs'): ('androidx.browser', 'browser', '1.0.0'),
    ('com.android.support', 'support-annotations'): ('androidx.annotation', 'annotation', '1.0.0'),
    ('com.android.support', 'support-core-utils'): ('androidx.legacy', 'legacy-support-core-utils', '1.0.0'),
    # not on this Maven Central mirror at 11.8.0:
    ('com.google.android.gms', 'play-services-auth'): ('com.google.android.gms', 'play-services-auth', '17.0.0'),
    ('com.google.android.gms', 'play-services-auth-api-phone'): ('com.google.android.gms', 'play-services-auth-api-phone', '17.0.0'),
}
EX = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'


def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = ''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type>{EX}</dependency>" for g, a, v in gavs)
    with tempfile.NamedTemporaryFile('w', suffix='.xml', delete=False) as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                f'<groupId>x</groupId><artifactId>y</artifactId><version>1</version><dependencies>{deps}'
                '</dependencies></project>')
    subprocess.run(['mvn', '-B', '-q', '-f', f.name, 'dependency:resolve'], capture_output=True)
    os.unlink(f.name)


def text(e, name):
    x = e.find(NS + name)
    return x.text.strip() if x is not None and x.text else None


def parse(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    pe, de = root.find(NS + 'properties'), root.find(NS + 'dependencies')
    props = {c.tag.replace(NS, ''): (c.text or '').strip() for c in (list(pe) if pe is not None else [])}
    props['project.version'] = v
    deps = []
    for d in (list(de) if de is not None else []):
        if (text(d, 'scope') or 'compile') in ('test', 'provided', 'system') or text(d, 'optional') == 'true':
            continue
        dg, da = text(d, 'groupId'), text(d, 'artifactId')
        dv = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), text(d, 'version') or '?').strip('[]')
        if (dg, da) in MAP:
            dg, da, dv = MAP[(dg, da)]
        deps.append((dg, da, dv))
    return text(root, 'packaging') or 'jar', deps


def vkey(v):
    return [int(x) if x.isdigit() else x for x in re.split(r'[.-]', v)]


def main():
    roots = [tuple(l.split()[:3]) for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
    sel = {(g, a): v for g, a, v in roots}
    pinned = set(sel)
    while True:
        info, frontier, seen = {}, [(g, a) for g, a, _ in roots], set()
        while frontier:
            fetch([(g, a, sel[(g, a)]) for g, a in frontier])
            nxt = []
            for k in frontier:
                if k in seen:
                    continue
                seen.add(k)
                info[k] = (sel[k],) + parse(k[0], k[1], sel[k])
                for dg, da, dv in info[k][2]:
                    if (dg, da) not in sel or ((dg, da) not in pinned and vkey(dv) > vkey(sel[(dg, da)])):
                        sel[(dg, da)] = dv
                    nxt.append((dg, da))
            frontier = [x for x in dict.fromkeys(nxt) if x not in seen]
        if all(info[k][0] == sel[k] for k in info):
            break
    order, state = [], {}

    def visit(k):
        if state.get(k):
            return
        state[k] = 1
        for dg, da, _ in info[k][2]:
            visit((dg, da))
        order.append(k)
    for g, a, _ in roots:
        visit((g, a))
    order.reverse()
    for k in order:
        v, pk, _ = info[k]
        if pk == 'aar':
            print(f"    <dependency><groupId>{k[0]}</groupId><artifactId>{k[1]}</artifactId><version>{v}</version>"
                  f"<type>aar</type>{EX}</dependency>")
    print("    <!-- plain jars that the AARs above need (their transitive deps are excluded) -->")
    for k in order:
        v, pk, _ = info[k]
        if pk != 'aar':
            print(f"    <dependency><groupId>{k[0]}</groupId><artifactId>{k[1]}</artifactId><version>{v}</version></dependency>")


if __name__ == '__main__':
    main()
