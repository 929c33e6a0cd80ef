#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that it copied into target/aar (the app's)
# and target/aar-test (the tests'), puts their classes into target/classes or target/test-classes,
# and has aapt make R.java for the app and its libraries and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for dir in aar aar-test; do
    classes=$t/classes
    [ $dir = aar-test ] && classes=$t/test-classes
    for a in $t/$dir/*.aar; do
        [ -e "$a" ] || continue
        d=${a%.aar}
        rm -rf "$d" && unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -qo "$j" -d $classes
        done
        [ $dir = aar ] && [ -d "$d/res" ] && res+=(-S "$d/res")
        if [ $dir = aar ] && [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/app.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/app.apk" \
    "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
