#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) in the project dir with the build dir, after
# maven-dependency-plugin wrote the resolved AAR paths to target/android/aars-*.txt.
#  - AAR classes (+ libs/*.jar) -> target/classes; test-only AARs -> target/test-classes
#  - one aapt call over app res + AAR res -> app R.java + target/android/resources.ap_
#  - an R.java per AAR package holding the symbols of that AAR's R.txt
set -euo pipefail
T=${1:-target}
A=$T/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$A/gen" "$A/aar" "$A/assets" "$A/classes" "$A/test-classes" "$A/rtxt"
mkdir -p "$A/gen" "$A/aar" "$A/assets" "$A/rtxt" "$A/classes" "$A/test-classes" "$T/classes" "$T/test-classes"
aars() { tr ':' '\n' < "$A/aars-$1.txt" | grep '\.aar$' || true; }
pkg_of() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }

res=(-S src/main/res)
n=0
while read -r aar; do            # Maven's order; the first AAR holding a class wins
  n=$((n+1)); d="$A/aar/$n-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qn "$j" -d "$A/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$A/assets/"
  [ -s "$d/R.txt" ] && cat "$d/R.txt" >> "$A/rtxt/$(pkg_of "$d/AndroidManifest.xml")"
done < <(aars main)
while read -r aar; do            # test-scope AARs, e.g. androidx.test:monitor
  unzip -p "$aar" classes.jar > "$A/t.jar" && unzip -qn "$A/t.jar" -d "$A/test-classes"
done < <(comm -13 <(aars main | sort) <(aars all | sort))
rm -rf "$A/t.jar" "$A/classes/META-INF" "$A/test-classes/META-INF"
cp -r "$A/classes/." "$T/classes/"
cp -r "$A/test-classes/." "$T/test-classes/"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$A/assets/"; fi

aapt package -f -m --auto-add-overlay --output-text-symbols "$A" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A "$A/assets" -I "$FRAMEWORK" \
  -J "$A/gen" -F "$A/resources.ap_"
find "$A/gen" -name Manifest.java -delete   # aapt writes one when the manifest has <permission>s

app_pkg=$(pkg_of src/main/AndroidManifest.xml)
for f in "$A"/rtxt/*; do
  pkg=$(basename "$f"); out="$A/gen/${pkg//.//}/R.java"
  [ "$pkg" = "$app_pkg" ] || [ -f "src/main/java/${pkg//.//}/R.java" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = $1 " " $3 " = " v; next }
    ($2 " " $3) in val && !seen[$2 " " $3]++ { body[$2] = body[$2] "    public static final " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' "$A/R.txt" "$f" > "$out"
done
