#!/usr/bin/env bash
set -euo pipefail
dpkg -s aapt ivy >/dev/null 2>&1 || { apt-get update -qq; apt-get install -y -qq aapt ivy; }
npm install
cap=node_modules/@capacitor/android/capacitor/src/main lib=build/lib
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve "$lib/[artifact]-[revision].[ext]" -types jar aar bundle >/dev/null
res=(-S src/main/res -S $cap/res) pkgs=() cp=$(ls $lib/*.jar | tr '\n' :)
for aar in $lib/*.aar; do
  d=${aar%.aar}; unzip -qo "$aar" -d "$d"; cp+=$d/classes.jar:
  [ -d "$d/res" ] || continue
  # aapt 1 rejects <id name=…/>
  find "$d/res" -name 'values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  res+=(-S "$d/res") pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
mkdir -p build/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -A $cap/assets \
  -I $lib/android-all-*.jar -F build/app.apk -J build/gen --custom-package com.getcapacitor.android \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
javac -d build/classes -cp "$cp" $(find src $cap/java build/gen -name '*.java')
java -cp "build/classes:src/test/resources:$cp" org.junit.runner.JUnitCore com.belrorex.app.MainActivityTest
