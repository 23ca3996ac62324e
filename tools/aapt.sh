#!/usr/bin/env bash
# Android build step for Maven: unpacks the AARs that Maven copied to <target>/aar, puts their
# classes beside the app's, and has Debian's aapt make R for the app and each library package and
# the resource package (<target>/resources.ap_) that Robolectric reads.
set -euo pipefail
target=$1
resources=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    python3 -m zipfile -e "$aar" "$dir"
    python3 -m zipfile -e "$dir/classes.jar" "$target/classes"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        resources+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
