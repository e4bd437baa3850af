#!/bin/sh
# Unzips the AndroidX AARs (classes into target/classes) and generates R and target/resources.ap_ with aapt.
set -e
AAR_DIR=target/aar-x
rm -rf $AAR_DIR target/generated-sources/r
mkdir -p $AAR_DIR target/classes target/generated-sources/r
RES=""
PKGS=com.zenbefen.android.factory.modgoventerprisestyle1:com.zenbefen.android.factory.compcomment:com.zenbefen.android.factory.compnewsdetail:com.zenbefen.android.factory.modnewsdetailstyle5
for a in target/aar/*.aar; do
  d=$AAR_DIR/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$PKGS"
