#!/usr/bin/env bash
# Puts the androidx libraries copied to target/androidx on the classpath (their classes unpacked into
# target/classes) and compiles the app's resources with theirs into target/resources.ap_ with aapt.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar" "$out/generated-sources/aapt"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/aapt"
res=()
packages=()
for lib in "$out"/androidx/*; do
    if [[ $lib == *.jar ]]; then
        unzip -qo "$lib" -d "$out/classes"
        continue
    fi
    dir="$out/aar/$(basename "$lib" .aar)"
    unzip -qo "$lib" -d "$dir"
    [[ -f $dir/classes.jar ]] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    if [[ -d $dir/res ]]; then
        # aapt1 knows neither <id name=".."/> nor the android:lStar attribute.
        for values in "$dir"/res/values*/*.xml; do
            sed -i -E -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' "$values"
        done
        res+=(-S "$dir/res")
    fi
    if [[ -s $dir/R.txt ]]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/aapt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
# The project keeps its own R.java with the ids that res/values/public.xml pins.
rm -f "$out/generated-sources/aapt/com/norrinix/foxandgeese/R.java"
