#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes where javac and surefire look,
# and makes R (app and libraries) and the resource apk with Debian's aapt for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-unpacked $T/generated-sources/aapt
mkdir -p $T/aar-unpacked $T/classes $T/test-classes $T/generated-sources/aapt
res=(); pkgs=()
for scope in compile runtime provided test; do
  [ -d $T/aar/$scope ] || continue
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    [ $scope = test ] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # The old support library (brought by AndPermission) clashes with androidx's resources: its
    # classes get their R, its resources are left to androidx's.
    case $pkg in android.support.*|android.arch.*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
    [ -s "$d/R.txt" ] && pkgs+=("$pkg")
  done
done
# AndPermission takes androidx Fragments once jetified, as in the app's own build.
java .ci/Jetify.java $T/classes/com/yanzhenjie/permission
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/aapt \
  ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quanetia.biocloud
P
