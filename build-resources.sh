#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs' classes, links the app's and the AARs'
# resources with Debian's aapt, writes R for the app and the packages that read it, and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
STAMP=$T/aar/.stamp

if [ -f "$STAMP" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml pom.xml build-resources.sh -newer "$STAMP" 2>/dev/null | head -1)" ] \
    && [ -d $T/classes/androidx ]; then
    exit 0
fi

rm -rf $T/aar/res $T/aar/unpacked "$GEN"
mkdir -p $T/aar/res $T/aar/unpacked $T/classes $T/test-classes "$GEN"

# Rewrites what Debian's aapt (Android 10) rejects in a copied res folder.
fix_res() {
    local dir=$1
    find "$dir" -maxdepth 1 -type d -name '*-v[0-9]*' | while read -r d; do
        v=$(echo "$d" | sed -E 's/.*-v([0-9]+).*/\1/')
        if [ "$v" -gt 29 ]; then rm -rf "$d"; fi
    done
    find "$dir" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
    find "$dir" -name '*.xml' -path '*/layout*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

RES_ARGS=(-S src/main/res)
LIB_PACKAGES=()
for aar in $T/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    u=$T/aar/unpacked/$name
    mkdir -p "$u"
    unzip -q -o "$aar" -d "$u"
    if [ -f "$T/aar/main/$name.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
    for jar in "$u"/classes.jar "$u"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ -f "$T/aar/main/$name.aar" ] && [ -d "$u/res" ] && [ -n "$(ls -A "$u/res")" ]; then
        cp -r "$u/res" "$T/aar/res/$name"
        fix_res "$T/aar/res/$name"
        RES_ARGS+=(-S "$T/aar/res/$name")
    fi
    if [ -f "$T/aar/main/$name.aar" ] && [ -s "$u/R.txt" ]; then
        pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$u/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && LIB_PACKAGES+=("$pkg")
    fi
done

# androidx.core >= 1.7 uses android:attr/lStar (API 31), unknown to the Android 10 framework: a tiny extra
# framework package declares it at its platform id.
L=$T/aar/lstar
mkdir -p $L/res/values
echo '<manifest package="android"/>' > $L/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
    > $L/res/values/public.xml
aapt package -f -x -M $L/AndroidManifest.xml -S $L/res -F $L/lstar.apk

aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -I $L/lstar.apk -J "$GEN" -F $T/aar/resources.ap_

# The app's R with non-final inner classes, and an R for each other package whose inner classes extend them.
APP_R=$GEN/com/mirivo/adude/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$APP_R"
classes=$({ grep -oE 'public static class [a-z_]+ \{' "$APP_R" || true; } | awk '{print $4}')
for pkg in $(printf '%s\n' "${LIB_PACKAGES[@]}" com.caltaTia.pinpad com.mirivo.datecspaysdk | sort -u); do
    [ "$pkg" = com.mirivo.adude ] && continue
    dir=$GEN/$(echo "$pkg" | tr . /)
    mkdir -p "$dir"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for c in $classes; do echo "    public static final class $c extends com.mirivo.adude.R.$c {}"; done
        echo "}"
    } > "$dir/R.java"
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/aar/resources.ap_
android_custom_package=com.mirivo.adude
CONF
touch "$STAMP"
