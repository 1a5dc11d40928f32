#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes on the class path,
# then has Debian's aapt make R for the app and for every AAR package, and the resource APK that
# Robolectric reads (named in com/android/tools/test_config.properties).
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() packages=()
for scope in compile test; do
  [ -d "$t/aars/$scope" ] || continue
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in "$t"/aars/$scope/*.aar; do
    d=${aar%.aar}/
    [ -d "$d" ] || unzip -qo "$aar" -d "$d"
    for jar in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
    done
    [ $scope = test ] && continue
    [ -d "$d"res ] && res+=(-S "${d}res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/tangdou.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/tangdou.ap_
android_custom_package=com.feiyou666.tangdou
EOF
