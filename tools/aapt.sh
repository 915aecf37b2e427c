#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Maven puts no AAR on a class path and Debian's aapt 1
# knows no navigation resources, so this unpacks the AARs that target/aars.txt lists (their classes
# go into target/classes, their res/ and assets/ to aapt), stages the app's res/navigation as xml,
# makes R for the app and every library package, adds R.navigation with the same ids, and writes
# the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/res-app $T/assets $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/res-app $T/assets $T/generated-sources/r $T/test-classes/com/android/tools

res_args=()
packages=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
    dir=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/

cp -r src/main/res/. $T/res-app/
if [ -d $T/res-app/navigation ]; then
    mkdir -p $T/res-app/xml
    mv $T/res-app/navigation/*.xml $T/res-app/xml/
    rmdir $T/res-app/navigation
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S $T/res-app "${res_args[@]}" -A $T/assets \
    --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

# R.navigation: the graphs, staged as xml, keep their ids under the name the code uses
R=$T/generated-sources/r/com/tordavel/R.java
nav=$(for f in src/main/res/navigation/*.xml; do
    name=$(basename "$f" .xml)
    id=$(sed -n "/class xml /,/}/s/.* $name=\(0x[0-9a-f]*\);/\1/p" $R)
    echo "        public static final int $name=$id;"
done)
sed -i '$ d' $R
printf '    public static final class navigation {\n%s\n    }\n}\n' "$nav" >> $R

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.tordavel
PROPS
