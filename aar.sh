#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that it copied into target/aars-main
# (app) and target/aars-test (test only), puts their classes on the class paths and links
# the app's and the app AARs' resources with aapt into R classes and target/resources.ap_.
set -e
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar generated-sources/r classes test-classes
res=() packages=()
for aar in aars-main/*.aar aars-test/*.aar; do
  [ -e "$aar" ] || continue
  dir=aar/$(basename "$aar" .aar)
  out=classes; [[ $aar == aars-test/* ]] && out=test-classes
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ $out = classes ] && [ -d "$dir/res" ]; then
    # aapt 10 does not read <id name="x"/>, which some AARs write.
    grep -rlZ '<id name=' "$dir/res" | xargs -0r sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g'
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
