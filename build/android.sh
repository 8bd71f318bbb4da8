#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes where javac and surefire look (test-only AARs into test-classes), makes R and the resource
# apk with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
root=$(pwd); t=$root/target; gen=$t/generated-sources/r
rm -rf "$t/aar/x" "$gen"; mkdir -p "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for aar in "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar); d=$t/aar/x/$name; out=$t/test-classes
  mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  if [ -f "$t/aar/main/$name.aar" ]; then
    out=$t/classes
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
  done
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_" \
  -A src/main/assets -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=lorririo.example.av.sitebookandroid
PROPS
