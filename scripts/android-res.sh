#!/usr/bin/env bash
# Run by Maven in target/: unpacks each AAR's classes into classes/, then aapt makes R and the
# resource APK from src/main/res with the resources of the AARs as overlays.
set -euo pipefail
basedir=$1 framework=$2
rm -rf aar-x generated-sources/r
mkdir -p aar-x classes generated-sources/r
res=() pkgs=()
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -M "$basedir/src/main/AndroidManifest.xml" -S "$basedir/src/main/res" \
  "${res[@]}" -I "$framework" -F resources.ap_
