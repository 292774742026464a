#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (exec:exec).

1. Unpacks each AAR that `dependency:build-classpath` listed in target/aars.txt: its classes go into
   target/classes, its res into target/aar/<name>/res (rewritten where Debian's aapt v1 can't read it).
2. Runs aapt once: R for the app and each library package, and the resource table Robolectric reads
   (com/android/tools/test_config.properties under target/test-config).
"""
import glob, os, re, shutil, subprocess, sys, zipfile

target = sys.argv[1]
base = os.path.dirname(target)
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, "aar", name)
    if not os.path.exists(out + ".done"):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(os.path.join(target, "classes"),
                                 [n for n in z.namelist()
                                  if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        fix_res(os.path.join(out, "res"))
        open(out + ".done", "w").close()
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, "res")
    return package, res if os.path.isdir(res) and os.listdir(res) else None


def fix_res(res):
    """aapt v1 reads no <id name>, nor format= on android: attrs of a declare-styleable."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r"<id name=", '<item type="id" name=', text)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:)', r"<attr \1", new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def ids_of(res_dirs):
    """Every @id/x the libraries name, declared once, so that a use before its @+id links."""
    ids = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*.xml")):
            ids.update(re.findall(r'"@\+?id/([A-Za-z0-9_.]+)"', open(path, encoding="utf-8").read()))
    values = os.path.join(target, "aapt", "ids", "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "aar_ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n")
        for i in sorted(ids):
            f.write('  <item type="id" name="%s"/>\n' % i)
        f.write("</resources>\n")
    return os.path.dirname(values)


def main():
    aars = [a for a in open(os.path.join(target, "aars.txt")).read().strip().split(os.pathsep) if a]
    packages, res_dirs = [], []
    for aar in aars:
        package, res = unpack(aar)
        packages.append(package)
        if res:
            res_dirs.append(res)
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(base, "src", "main", "res")]
    for res in res_dirs + [ids_of(res_dirs)]:
        cmd += ["-S", res]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    extra = sorted(set(packages) | {"app.applocker.lib_base", "app.dialog"})
    cmd += ["--extra-packages", ":".join(extra), "-J", gen, "-F", apk]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=app.applocker.android\n")


main()
