#!/usr/bin/env bash
# The Android steps Maven can't do; the pom runs this in generate-sources (exec-maven-plugin), after
# maven-dependency-plugin has copied every AAR to target/aar (main) and target/aar-test (test-only).
#  1. each AAR's classes.jar -> target/classes or target/test-classes: on the class path
#  2. aapt: R.java for the app and for every library package (target/generated-sources/r), and
#     target/app.ap_ (binary manifest + compiled resources) for Robolectric
#  3. com/android/tools/test_config.properties on the test class path: where Robolectric finds app.ap_
# Argument: the android-all jar (ids of framework resources newer than Debian's framework-res).
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
ANDROID_ALL=$1
FW=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29)
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then   # a new machine: install them (as root)
  [ "$(id -u)" = 0 ] || { echo "android-res.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
  (apt-get update -qq && apt-get install -y -qq aapt android-framework-res) >/dev/null \
    || { echo "android-res.sh: apt-get install aapt android-framework-res failed" >&2; exit 1; }
fi
T=target
# 0. the sources that compile: src/main/java and stubs/, less the files listed in not-compiling.txt,
#    linked into target/sources (Kotlin and javac both read that folder)
rm -rf $T/sources; mkdir -p $T/sources
for root in src/main/java stubs; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.kt' -o -name '*.java' \)) | sed 's#^\./##' | while read -r f; do
    grep -qxF "$root/$f" not-compiling.txt 2>/dev/null && continue
    mkdir -p "$T/sources/$(dirname "$f")"; ln -sf "$PWD/$root/$f" "$T/sources/$f"
  done
done
rm -rf $T/android-stub
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/android-stub/res/values

# 1. unpack the AARs; make their res/ (written for aapt2) readable by aapt (v1)
res=(-S src/main/res)
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  case $aar in */aar-test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $out; done
  [ $out = $T/classes ] || continue
  [ -d "$d/res" ] || continue
  # <id name=".."/> -> <item type="id" ..>; no format="" on an android: attr; a dimen may be 30%
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  # @id/x used before the @+id/x that declares it
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
  # <macro name="x">value</macro> (material >= 1.9): put the value in place of each @macro/x
  grep -ho '<macro name="[^"]*">[^<]*</macro>' /dev/null "$d"/res/values/*.xml \
    | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1(["<])|\2\\1|g#' > "$d/macros.sed" || true
  if [ -s "$d/macros.sed" ]; then
    grep -rl '@macro/' "$d/res" | xargs -r sed -i -E -f "$d/macros.sed"
    sed -i '/<macro name=/d' "$d"/res/values/*.xml
  fi
  res+=(-S "$d/res")
done

# 2a. framework resources of API 30+ that libraries use (android:lStar, @android:color/system_neutral1_600..)
# are not in API 29's framework-res: declare them, with their real ids read from android-all, in a stub
# "android" package that aapt gets with a second -I.
have=$(aapt dump resources "$FW" | sed -n 's/.* android:\([a-z]*\/[A-Za-z0-9_.]*\):.*/\1/p' | sort -u)
used=$(cat /dev/null $T/aar/*/res/*/*.xml \
  | grep -oE '@android:[a-z]+/[A-Za-z0-9_.]+|\?android:(attr/)?[A-Za-z0-9_]+|android:[A-Za-z0-9_]+' \
  | sed -E 's/^[@?]?android://; /\//!s/^/attr\//' | sort -u || true)
ids=$(javap -constants -cp "$ANDROID_ALL" 'android.R$attr' 'android.R$color' 'android.R$dimen' \
  'android.R$drawable' 'android.R$id' 'android.R$string' 'android.R$style' 'android.R$integer' 'android.R$bool' \
  | awk '/ class android.R\$/ {t = substr($4, 11)} / static final int / {sub(";", "", $7); print t "/" $5, $7}')
{
  echo '<resources>'
  for r in $(comm -13 <(echo "$have") <(echo "$used")); do
    t=${r%%/*} n=${r#*/}
    id=$(awk -v k="$t/${n//./_}" '$1 == k {print $2}' <<<"$ids")
    [ -n "$id" ] || continue
    case $t in
      attr) printf '<attr name="%s"/>' "$n" ;;
      style) printf '<style name="%s"/>' "$n" ;;
      id) printf '<item type="id" name="%s"/>' "$n" ;;
      color|drawable) printf '<item type="%s" name="%s">#000</item>' "$t" "$n" ;;
      dimen) printf '<dimen name="%s">0dp</dimen>' "$n" ;;
      integer) printf '<integer name="%s">0</integer>' "$n" ;;
      bool) printf '<bool name="%s">false</bool>' "$n" ;;
      string) printf '<string name="%s">x</string>' "$n" ;;
    esac
    printf '<public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$n" "$id"
  done
  echo '</resources>'
} > $T/android-stub/res/values/stub.xml
inc=(-I "$FW")
if grep -q '<public' $T/android-stub/res/values/stub.xml; then
  echo '<manifest package="android"/>' > $T/android-stub/AndroidManifest.xml
  aapt package -f -x -M $T/android-stub/AndroidManifest.xml -S $T/android-stub/res -F $T/android-stub.apk
  inc+=(-I $T/android-stub.apk)
fi

# 2b. the app's R.java and app.ap_; the first -S wins
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" "${inc[@]}" \
  -J $T/generated-sources/r --output-text-symbols $T -F $T/app.ap_ \
  2> >(grep -vE '^ResourceType W|^warning: Package not found for resource #01' >&2)

# 2c. an R class for each library package: the names in its AARs' R.txt, with the app's ids
#     (as the Android Gradle plugin does; aapt's --extra-packages would copy all ~10k names into each)
rm -rf $T/r-txt; mkdir -p $T/r-txt
for d in $T/aar/*; do
  [ -s "$d/R.txt" ] && cat "$d/R.txt" >> "$T/r-txt/$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
for f in $T/r-txt/*; do
  pkg=${f##*/}; mkdir -p "$T/generated-sources/r/${pkg//.//}"
  awk 'NR == FNR { v[$2 " " $3] = $0; next } ($2 " " $3) in v { print v[$2 " " $3] }' $T/R.txt "$f" \
  | sort -u | sort -k2,2 -s | awk -v pkg="$pkg" '
    BEGIN { print "package " pkg ";\npublic final class R {" }
    $2 != t { if (t) print "  }"; t = $2; print "  public static final class " t " {" }
    { name = $3; $1 = $1; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "")
      print "    public static final " ($0 ~ /^\{/ ? "int[]" : "int") " " name " = " $0 ";" }
    END { if (t) print "  }"; print "}" }' > "$T/generated-sources/r/${pkg//.//}/R.java"
done

# 3. Robolectric reads this from the class path (default "binary" resources mode: app.ap_ is what counts)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
PROPS
