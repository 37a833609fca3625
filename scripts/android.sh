#!/bin/sh
# Unpacks the support-library AARs that Maven copied to $1/aar and runs Debian's aapt:
# R.java for the app and each AAR package, and the resource apk that Robolectric reads.
set -e
t=$1
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar/unpacked"
res=""
pkgs=""
for scope in compile test; do
  for a in "$t/aar/$scope"/*.aar; do
    [ -f "$a" ] || continue
    d="$t/aar/unpacked/$(basename "$a" .aar)"
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    if [ "$scope" = compile ]; then out="$t/classes"; else out="$t/test-classes"; fi
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    if [ "$scope" = compile ] && [ -d "$d/res" ]; then
      res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.apk" --extra-packages "${pkgs#:}"
