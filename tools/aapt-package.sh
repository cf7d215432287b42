#!/usr/bin/env bash
# Called by pom.xml (generate-sources). Unpacks the AARs that maven-dependency-plugin copied to target/aar and
# target/test-aar, puts their classes (classes.jar, libs/*.jar) into target/classes and target/test-classes, then
# has aapt build R.java (the app's package and each AAR package whose classes read their own R) and the resource
# APK that Robolectric reads, from src/main/res plus the AARs' res/.
set -euo pipefail
cd "$(dirname "$0")/.."
framework="${1:-/usr/share/android-framework-res/framework-res.apk}"
out="${2:-target}"
unpack() { # $1 folder of .aar files, $2 class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        dir="${aar%.aar}"
        if [ -d "$dir" ] && [ "$dir" -nt "$aar" ]; then continue; fi
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack "$out/aar" "$out/classes"
unpack "$out/test-aar" "$out/test-classes"

mkdir -p "$out/generated-sources/r"
args=(-S src/main/res)
packages=()
for dir in "$out"/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" "${args[@]}" \
    -J "$out/generated-sources/r" --extra-packages "$extra" \
    -F "$out/resources.ap_"
