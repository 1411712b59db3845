#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR dependencies (classes onto the class
# path, res/ to aapt) and has Debian's aapt make every R class and the resource apk Robolectric loads.
set -euo pipefail
target=$1
fw=/usr/share/android-framework-res/framework-res.apk
# R packages that the code imports, beside the manifest's own
packages=(com.ctrip.imdomain ctrip.android.imkit ctrip.android.view ctrip.android.wendao ctrip.android.common com.ctrip.ct.permission)
res_args=(-S src/main/res)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for aar in "$target"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar/x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # old aapt reads no <id name="x"/>
    [ -d "$dir/res" ] && find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    # nor API 31's android:lStar (androidx.core 1.6+ declares it for color state lists)
    [ -d "$dir/res" ] && find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<attr name="android:lStar"\s*/>##g' {} +
  fi
  out="$target/test-classes"
  if [ -e "$target/aar/main/$name.aar" ]; then
    out="$target/classes"
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x "META-INF/*" 2>/dev/null || true
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets -I "$fw" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
