#!/usr/bin/env bash
# Unpacks the Android libraries (aar) copied to target/aars: Jetifier rewrites their old support-library references,
# their classes go to target/classes, and one aapt run makes every R class and the resource apk (target/resources.ap_).
# Usage: prepare.sh <class path holding jetifier-processor> <framework-res.apk>
set -euo pipefail
cp=$1 framework=$2
cd "$(dirname "$0")/.."
T=target
if [ ! -f $T/aar/.done ] || [ -n "$(find $T/aars -newer $T/aar/.done -name '*.aar' | head -1)" ]; then
  rm -rf $T/aar $T/aars-jet; mkdir -p $T/aar $T/aars-jet $T/classes
  args=()
  for a in $T/aars/*.aar; do args+=("$a" "$T/aars-jet/$(basename "$a")"); done
  java -cp "$cp" build/Jetify.java "${args[@]}"
  for a in $T/aars-jet/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
    # aapt 1 rejects <id name="x"/> in values
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
  done
  touch $T/aar/.done
fi
pkgs=com.android.baselibrary res=()
for d in $T/aar/*/; do
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs=$pkgs:$p
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
rm -rf $T/r-new; mkdir -p $T/r-new $T/generated-sources/r
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J $T/r-new --extra-packages "$pkgs" -F $T/resources.ap_
# R sources are replaced only when they changed, so that unchanged sources are not compiled again
diff -rq $T/r-new $T/generated-sources/r >/dev/null || { rm -rf $T/generated-sources/r; mv $T/r-new $T/generated-sources/r; }
# Robolectric's binary resources, and the classes of its own aar dependencies (androidx.test)
mkdir -p $T/test-classes/com/android/tools
for a in $T/test-aars/*.aar; do unzip -p "$a" classes.jar > $T/test-aar.jar && unzip -q -o $T/test-aar.jar -d $T/test-classes -x 'META-INF/*'; done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.android.gajipro
PROPS
