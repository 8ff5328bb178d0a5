#!/usr/bin/env python3
"""Builds the resource apk that Robolectric loads, keeping the ids of the committed R.java.

Derives values/public.xml (and an ids file for every R.id) from R.java for the resources that
src/main/res defines, runs Debian's aapt into target/aapt/resources.ap_, puts the frame player's
R class into target/generated-sources/aapt and writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP = "com.obdera.chinaacc.caishui.pad"
EXTRA = "com.obdera.frame.player"
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
               "integer": "integer", "string-array": "array", "integer-array": "array",
               "array": "array", "bool": "bool", "drawable": "drawable"}


def r_ids(path):
    ids, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"static final int (\w+) = (\d+);", line)
        if m and kind:
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))
    return ids


def defined(res):
    out = set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for f in sorted(os.listdir(os.path.join(res, folder))):
            p = os.path.join(res, folder, f)
            if kind != "values":
                out.add((kind, f.split(".")[0]))
                continue
            for e in ET.parse(p).getroot():
                t = e.get("type") if e.tag == "item" else VALUE_TYPES.get(e.tag)
                if t and e.get("name"):
                    out.add((t, e.get("name")))
    return out


def main(base):
    res, target = os.path.join(base, "src/main/res"), os.path.join(base, "target/aapt")
    ids = r_ids(os.path.join(base, "src/main/java", APP.replace(".", "/"), "R.java"))
    shutil.rmtree(target, ignore_errors=True)
    shutil.copytree(res, os.path.join(target, "res"))
    values = os.path.join(target, "res/values")
    os.makedirs(values, exist_ok=True)
    have = defined(res)
    rows = []
    for kind, name in sorted(have):
        num = ids.get(kind, {}).get(name.replace(".", "_"))
        if num is not None:
            rows.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, num))
    for name, num in sorted(ids.get("id", {}).items()):
        rows.append('    <public type="id" name="%s" id="0x%08x"/>' % (name, num))
    with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(rows))
    with open(os.path.join(values, "r_ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(
            '    <item type="id" name="%s"/>' % n for n in sorted(ids.get("id", {})) if ("id", n) not in have))
    gen = os.path.join(target, "gen")
    os.makedirs(gen)
    subprocess.run(["aapt", "package", "-f", "-m", "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
                    "-S", os.path.join(target, "res"), "-A", os.path.join(base, "src/main/assets"),
                    "-I", FRAMEWORK, "-J", gen, "--extra-packages", EXTRA,
                    "-F", os.path.join(target, "resources.ap_")], check=True)
    extra = os.path.join(base, "target/generated-sources/aapt", EXTRA.replace(".", "/"))
    os.makedirs(extra, exist_ok=True)
    shutil.copy(os.path.join(gen, EXTRA.replace(".", "/"), "R.java"), extra)
    config = os.path.join(base, "target/test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
                "android_custom_package=%s\n" % (os.path.join(base, "src/main/AndroidManifest.xml"),
                                                 os.path.join(target, "resources.ap_"),
                                                 os.path.join(base, "src/main/assets"), APP))


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else "."))
