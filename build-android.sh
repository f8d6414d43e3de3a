#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that Maven copied to
# target/aars and target/test-aars onto the class paths, copies the font assets, makes R and the
# resource package with aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/generated-test-resources/robolectric/com/android/tools
unpack() { # $1: folder of AARs, $2: class output folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && unzip -qo "../$(basename "$aar")")
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then (cd "$2" && unzip -qo "$OLDPWD/$jar"); fi
    done
  done
}
unpack $t/aars "$PWD/$t/classes"
unpack $t/test-aars "$PWD/$t/test-classes"
# The app's font assets are copies of Debian's FreeFont (fonts-freefont-ttf): FreeSerif has the
# Gujarati and Devanagari that Shruti stands for, FreeSans the Latin of Cuprum.
mkdir -p $t/assets/fonts
cp /usr/share/fonts/truetype/freefont/FreeSerif.ttf $t/assets/fonts/Shruti.ttf
cp /usr/share/fonts/truetype/freefont/FreeSans.ttf $t/assets/fonts/Cuprum-Regular.ttf
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  -S src/main/res -S $t/aars/appcompat-v7-25.3.1/res -A $t/assets \
  --extra-packages android.support.v7.appcompat
# The app keeps its own Manifest class (the C2D_MESSAGE permission name).
rm -f $t/generated-sources/r/com/rk/drivinglicense/drivinglicense/Manifest.java
cat > $t/generated-test-resources/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.rk.drivinglicense.drivinglicense
PROPS
