#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar onto the class paths and links the app's and
# their resources with aapt: R for every package, and the resource apk that Robolectric reads.
set -euo pipefail
t=target; work=$t/aar/unpacked; rm -rf "$work"; mkdir -p "$work" $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res); pkgs=()
for aar in $t/aar/*.aar; do
  d=$work/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  out=$t/classes; case $(basename "$aar") in androidx.test.*) out=$t/test-classes;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
echo "android_resource_apk=$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
