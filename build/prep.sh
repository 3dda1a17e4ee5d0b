#!/usr/bin/env bash
# Prepares the Android parts Maven cannot: unpacks the AARs (classes into target/classes, resources fixed
# for Debian's aapt), then runs aapt to make the R classes and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res_args=()
pkgs=()
for f in "$T"/aar-files/*.aar; do
    n=$(basename "$f" .aar)
    d="$T/aar/$n"
    if [ ! -f "$d/.done" ]; then
        rm -rf "$d"; unzip -q -o "$f" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; done
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
                -e 's#<attr name="android:lStar"\s*/>##g' {} +
            find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
        touch "$d/.done"
    fi
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
        res_args+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/app-res.apk"
# core's classes read ColorStateListItem_android_lStar, an API 31 attribute the API 29 framework lacks.
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
    's#^(\s*)public static final int ColorStateListItem_lStar = ([^;]*);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
