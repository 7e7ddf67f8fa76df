#!/usr/bin/env bash
# Unzips the AARs that Maven copied, puts their classes on the class path and runs Debian's aapt:
# R for the app and for every AAR package, and the resources apk that Robolectric reads.
set -euo pipefail
base="${1:-$(pwd)}"
target="$base/target"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=()
for kind in aar aar-test; do
  [ -d "$target/$kind" ] || continue
  if [ "$kind" = aar ]; then out="$target/classes"; else out="$target/test-classes"; fi
  for file in "$target/$kind"/*.aar; do
    [ -e "$file" ] || continue
    dir="${file%.aar}"
    if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
      rm -rf "$dir"; unzip -qo "$file" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$out"; done
    [ "$kind" = aar ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
