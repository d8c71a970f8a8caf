#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): unpacks the androidx AARs that Maven copied to
# target/aars (their classes go on the class path), links the resources with Debian's aapt, tells
# Robolectric where the linked resources are, and builds the native library stand-in.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
unpack() { # $1 = folder of AARs, $2 = class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        # the test scope repeats the main AARs: those are unpacked once, to the main classes
        [ -e "$aar" ] && { [ "$1" = $T/aars/main ] || [ ! -e $T/aars/main/"$(basename "$aar")" ]; } || continue
        d=$T/aar/$(basename "$aar" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        echo "$d"
    done
}
unpack $T/aars/main $T/classes > $T/main-aars.txt
unpack $T/aars/test $T/test-classes > /dev/null

res=() packages=()
while read -r d; do
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    [ -d "$d/res" ] || continue
    # aapt 1 reads neither <id name=".."/> nor android:lStar (absent from the API 29 framework-res).
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res+=(-S "$d/res")
done < $T/main-aars.txt

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${res[@]}" -A src/main/assets -J $T/generated-sources/r \
    --custom-package androidx.appcompat --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name R.java)

mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties

mkdir -p $T/native
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/native/JustouchFaceDetectAPI.c \
    -o $T/native/libJustouchFaceDetectAPI.so -lturbojpeg
