#!/usr/bin/env bash
# Build step run by maven-antrun-plugin: unpacks each AAR that maven-dependency-plugin copied to
# target/aar-files, puts its classes into target/classes (on javac's and surefire's classpath),
# then runs Debian's aapt once over the app's and the libraries' resources to make the R classes
# and target/resources.apk, which Robolectric loads.
# Usage: build/aapt.sh FRAMEWORK_RES_APK   (run from the project folder)
set -euo pipefail
framework=$1
rm -rf target/aars target/generated-sources/r
mkdir -p target/aars target/classes target/generated-sources/r
resources=(-S src/main/res)
packages=()
for aar in target/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aars/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../aar-files/$name.aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd target/classes && jar xf "../../$jar"); fi
  done
  if [ -d "$dir/res" ]; then
    resources+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${resources[@]}" -J target/generated-sources/r -F target/resources.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
