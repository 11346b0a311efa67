#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes in target/classes, and builds the
# resource package (target/app.apk) and the R classes (one folder per package) with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x generated-sources/r
mkdir -p aar-x generated-sources/r classes
res=() packages=()
for aar in aar/*.aar; do
    x=aar-x/$(basename "$aar" .aar)
    mkdir -p "$x"
    (cd "$x" && jar xf "../../$aar")
    (cd classes && jar xf "../$x/classes.jar")
    if [ -d "$x/res" ]; then res+=(-S "$x/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F app.apk
