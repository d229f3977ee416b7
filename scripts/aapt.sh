#!/bin/bash
# Compiles the app's resources with those of the AAR libraries; writes R classes (for the app,
# for com.iflytek.domain and for every AAR package), the resource APK and the config Robolectric
# reads; puts the libraries' classes on the class path. Needs Debian's aapt and android-framework-res.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=(com.iflytek.domain) assets=()
for a in $t/aar/*.aar; do [ -d "${a%.aar}" ] || unzip -qo "$a" -d "${a%.aar}"; done
for d in $t/aar/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
[ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets" >> $t/test-classes/com/android/tools/test_config.properties
exit 0
