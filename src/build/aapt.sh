#!/bin/bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that copy-dependencies laid in
# target/aar (main) and target/aar-test (test only), puts their classes into the output folders, runs
# Debian's aapt on the app's and the AARs' resources (R for the app, the given R packages and each AAR),
# and writes Robolectric's test_config.properties.
set -e
T=$(readlink -f "$1"); FW=$2
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
RES=(-S src/main/res)
PKGS=com.galmevik.clavier:com.galmevik.component:com.galmevik.datagrid:com.galmevik.linq:com.galmevik.scjcalendrier:com.galmevik.utils
unpack() { # aar, classes folder
  local d="$T/aar-x/$(basename "$1" .aar)"
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "$1"); fi
  if [ -f "$d/classes.jar" ]; then (cd "$2" && jar xf "$d/classes.jar" && rm -rf META-INF); fi
  UNPACKED="$d"
}
for a in "$T"/aar/*.aar; do
  [ -e "$a" ] || continue
  unpack "$(readlink -f "$a")" "$T/classes"
  if [ -d "$UNPACKED/res" ] && [ -n "$(ls -A "$UNPACKED/res")" ]; then
    RES+=(-S "$UNPACKED/res")
    PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$UNPACKED/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
for a in "$T"/aar-test/*.aar; do
  [ -e "$a" ] || continue
  [ -e "$T/aar/$(basename "$a")" ] && continue
  unpack "$(readlink -f "$a")" "$T/test-classes"
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(readlink -f "$T")/resources.ap_
android_merged_manifest=$(readlink -f src/main/AndroidManifest.xml)
android_custom_package=com.galmevik.softwearpad
android_merged_assets=$(readlink -f src/main/assets)
P
