#!/usr/bin/env bash
# Build step that Maven runs in generate-sources (exec-maven-plugin), after copying the AARs.
# Maven puts no AAR on a class path, so each AAR is unpacked here: its classes go into
# target/classes (target/test-classes for test-only AARs), its res into the aapt run.
# Debian's aapt then writes R.java and the resource apk, assets included, that Robolectric reads.
# Argument: the build directory.
set -euo pipefail
cd "$(dirname "$0")"
target=$1
res=()
for scope in main test; do
    classes=$target/classes
    if [ "$scope" = test ]; then classes=$target/test-classes; fi
    mkdir -p "$classes"
    for aar in "$target/aars/$scope"/*.aar; do
        dir=$target/aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.compat:android.support.mediacompat:android.support.coordinatorlayout:android.support.percent \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
