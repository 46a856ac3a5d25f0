#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs Maven copied into target/aars,
# puts their classes on the class path (target/classes, or target/test-classes for test AARs),
# makes R (target/generated-sources/r) and the resource package (target/app.ap_) with aapt,
# (target = the build folder given as $1),
# and writes Robolectric's test_config.properties.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$top/target}"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # $1 = folder of .aar files, $2 = where their classes go
  local aar dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2" -x "META-INF/*" >/dev/null || [ $? -eq 11 ]; fi
    done
  done
}
unpack "$t/aars/main" "$t/classes"
unpack "$t/aars/test" "$t/test-classes"

# R packages: each AAR's manifest package, and every R package the app's code imports.
pkgs="com.fennovo.currency.app com.fennovo.currency com.fennovo.sapp com.fennovo.common"
pkgs="$pkgs com.fennovo.appconver com.fennovo.feedback com.fennovo.jizhang.common"
res=()
for dir in "$t"/aars/main/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$top/src/main/AndroidManifest.xml" | head -n 1)
extra=$(echo $pkgs | tr ' ' '\n' | grep -vx "$app_pkg" | sort -u | paste -sd: -)

rm -rf "$t/generated-sources/r"/*
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$top/src/main/res" "${res[@]}" -A "$top/src/main/assets" \
  -J "$t/generated-sources/r" -F "$t/app.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=$app_pkg
PROPS
