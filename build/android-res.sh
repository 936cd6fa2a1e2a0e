#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to target/aar,
# links the app's and the libraries' resources with Debian's aapt, and writes R for the app and each library.
# Usage: android-res.sh APP_PACKAGE FRAMEWORK_RES_APK   (run from the project's root)
set -euo pipefail
pkg="$1"; framework="$2"
target=target
aar="$target/aar"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

stamp="$aar/.uptodate"
if [ -f "$stamp" ] && [ -z "$(find pom.xml build src/main/AndroidManifest.xml src/main/res src/main/assets -newer "$stamp" 2>/dev/null | head -1)" ]; then
  echo "android resources up to date"; exit 0
fi

# a. unpack every AAR in its own folder; b. rewrite what aapt v1 rejects. android:lStar (API 31) is unknown to
# framework-res (API 29): an app attribute named android_lStar keeps core's R.styleable field name, and colour
# state lists fall back to its default.
for f in "$aar"/*/*/*.aar; do
  d="$(dirname "$f")"
  unzip -qo "$f" -d "$d"
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
  fi
done

# c. every library id, so that layouts may use @id/x before @+id/x
mkdir -p "$target/aapt-ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  cat "$aar"/*/*/R.txt 2>/dev/null | awk '$1 == "int" && $2 == "id" {print "  <item type=\"id\" name=\"" $3 "\"/>"}' | sort -u
  echo '</resources>'
} > "$target/aapt-ids/values/ids.xml"

# d. aapt: the app's res first (the leftmost -S wins)
rdir="$target/generated-sources/r"
rm -rf "$rdir"; mkdir -p "$rdir"
args=(-S src/main/res -S "$target/aapt-ids")
for r in "$aar"/compile/*/res; do [ -d "$r" ] && args+=(-S "$r"); done
[ -d src/main/assets ] && args+=(-A src/main/assets)
for a in "$aar"/compile/*/assets; do [ -d "$a" ] && args+=(-A "$a"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${args[@]}" \
  -J "$rdir" -F "$target/resources.ap_"

# e. R classes: the app's nested classes open for extension, one R per library package extending them
appr="$rdir/${pkg//.//}/R.java"
sed -i -E 's/^    public static final class ([a-z_]+) \{/    public static class \1 {/' "$appr"
classes=$(sed -n -E 's/^    public static class ([a-z_]+) \{/\1/p' "$appr")
for m in "$aar"/compile/*/AndroidManifest.xml; do
  d="$(dirname "$m")"
  [ -s "$d/R.txt" ] || continue
  lp=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$m" | head -1)
  [ -n "$lp" ] && [ "$lp" != "$pkg" ] || continue
  out="$rdir/${lp//.//}/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  { echo "package $lp;"; echo "public final class R {"
    for c in $classes; do echo "  public static final class $c extends $pkg.R.$c {}"; done
    echo "}"; } > "$out"
done

# f. Robolectric's test config
tc="$target/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$tc"
{ echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$PWD/$target/resources.ap_"
  echo "android_custom_package=$pkg"; } > "$tc/test_config.properties"

# g. library classes onto the class paths
mkdir -p "$target/classes" "$target/test-classes"
for j in "$aar"/compile/*/classes.jar "$aar"/compile/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" -x 'META-INF/*'; done
for j in "$aar"/test/*/classes.jar "$aar"/test/*/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/test-classes" -x 'META-INF/*'; done
touch "$stamp"
