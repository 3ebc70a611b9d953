#!/bin/sh
# aapt.sh <basedir> <builddir> <app package>
# Maven puts no AAR on a class path: unpack each AAR copied by maven-dependency-plugin,
# put its classes into the class path folders and link all resources with Debian's aapt2
# into the resource apk and the R classes that Robolectric reads.
set -e
B=$1 T=$2 PKG=$3
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
OVERLAYS="" PKGS=""
for aar in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  if [ "$scope" != test ] && [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$d/res.zip"
    OVERLAYS="$OVERLAYS -R $d/res.zip"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    # androidx.cardview.R is committed with fixed ids
    [ "$p" != androidx.cardview ] && PKGS="$PKGS:$p"
  fi
done
aapt2 compile --dir "$B/src/main/res" -o "$T/app-res.zip"
ASSETS=""; [ -d "$B/src/main/assets" ] && ASSETS="-A $B/src/main/assets"
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" \
  --auto-add-overlay $OVERLAYS -R "$T/app-res.zip" $ASSETS \
  --java "$GEN" --extra-packages "${PKGS#:}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=$PKG
PROPS
