#!/usr/bin/env bash
# Links the app's resources with those of the AARs that maven-dependency-plugin copied into
# target/aar, using Debian's aapt2 (apt-get install aapt android-framework-res). It writes:
#   target/app.apk                        the binary resources Robolectric reads
#   target/generated-sources/r            an R class for each library package (the app compiles
#                                         with its committed R.java, whose ids are pinned here)
# and joins each AAR's classes.jar to the classes Maven compiles and tests against.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_R=src/main/java/com/evranix/filedownloader/R.java
rm -rf "$T/res" "$T/generated-sources/r"
mkdir -p "$T/res" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
for aar in "$T"/aar/*/*.aar; do
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done

# Pin every id the committed R.java holds.
awk '/static final class/ { type = $5 }
     /static final int/ { sub(";", "", $7); printf "com.evranix.filedownloader:%s/%s = 0x%08x\n", type, $5, $7 }' \
    "$APP_R" > "$T/res/stable-ids.txt"

libs=() packages=()
for aar in "$T"/aar/main/*/; do
    name=$(basename "$aar")
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/classes"
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        aapt2 compile --dir "$aar/res" -o "$T/res/$name.zip"
        libs+=(-R "$T/res/$name.zip")
    fi
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")")
    fi
done
for aar in "$T"/aar/test/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/test-classes"
done

aapt2 compile --dir src/main/res -o "$T/res/app.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${libs[@]}" -R "$T/res/app.zip" --stable-ids "$T/res/stable-ids.txt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --java "$T/generated-sources/r" -o "$T/app.apk"
rm -r "$T/generated-sources/r/com/evranix"
