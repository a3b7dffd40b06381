#!/bin/sh
# Run by Maven (generate-sources): unpacks each AAR of target/aar, puts its classes in
# target/classes, and links the app's resources with theirs into R (target/r) and target/app.ap_.
set -e
cd target/aar
mkdir -p ../classes ../r
res="" pkgs=""
for aar in *.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir "$d" && unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d ../classes
  done
  if [ -d "$d/res" ]; then
    sed -i 's/<id name=/<item type="id" name=/' "$d"/res/values*/*.xml 2>/dev/null || true
    res="$res -S target/aar/$d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$pkg"
  fi
done
cd ../..
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/r \
  --custom-package myCore --extra-packages "$pkgs" -F target/app.ap_
