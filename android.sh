#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): unpacks the support library AARs that Maven
# copied to target/aar, runs Debian's aapt over the app's and the AARs' resources (R classes and the
# resource package), and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/x/$name
  unzip -qo "$aar" -d "$dir"
  if [ -e "$t/aar/main/$name.aar" ]; then
    unzip -qo "$dir/classes.jar" -d "$t/classes"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  else
    unzip -qo "$dir/classes.jar" -d "$t/test-classes"
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
END
