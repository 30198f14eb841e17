#!/usr/bin/env bash
# Puts the AAR dependencies on the class path and makes the R classes and resources.ap_ with Debian's aapt.
# Args: project dir, build dir, framework-res.apk
set -euo pipefail
base=$1; out=$2; fw=$3
aars=$out/aar; x=$aars/x
mkdir -p "$x" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res_args=(); pkgs=(com.lorriria.sdk com.huang.pyy.mododriverlibrary)
for kind in main test; do
  dest=$out/classes; [ "$kind" = test ] && dest=$out/test-classes
  for a in "$aars/$kind"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$x/$n
    [ "$kind" = test ] && [ -e "$aars/main/$n.aar" ] && continue
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$a" -d "$d"
      # aapt 10 does not know <id name="x"/> in values
      [ -d "$d/res/values" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'; done
    p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
    [ "$kind" = main ] && [ -d "$d/res" ] && res_args+=(-S "$d/res")
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$fw" -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$out/resources.ap_" "$base/src/main/AndroidManifest.xml" \
  > "$out/test-classes/com/android/tools/test_config.properties"
