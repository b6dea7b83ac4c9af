#!/usr/bin/env bash
# Opens the AARs that maven-dependency-plugin copied, puts their classes on the class path, and links
# the app's resources with the AARs' through Debian's aapt into R.java and a resource APK.
# Arguments: the project folder, the build folder, framework-res.apk.
set -euo pipefail
base=$1 target=$2 framework=$3
aars=$target/aar
mkdir -p "$aars/exploded" "$aars/test-classes" "$target/classes" "$target/generated-sources/r"

res_args=() packages="com.talvivia.android.browserlibrary:com.facebook.ads"
for aar in "$aars"/main/*.aar; do
  dir=$aars/exploded/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; }
    done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
for aar in "$aars"/test/*.aar; do
  [ -f "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d "$aars/test-jar"
  unzip -qo "$aars/test-jar/classes.jar" -d "$aars/test-classes" -x 'META-INF/*'
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
