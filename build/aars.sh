#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks each AAR that maven-dependency-plugin copied into
# target/aar (main: the app's, all: with the test-only ones), puts its classes into target/classes
# (test-only ones into target/test-classes), rewrites the libraries' resources into what Debian's
# aapt (API 29 framework) reads, runs aapt to make R for the app and every library package, and
# writes Robolectric's test_config.properties.
set -euo pipefail
t=$PWD/target
x=$t/aar/x
rm -rf "$x" "$t/generated-sources/r"
mkdir -p "$x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for aar in "$t"/aar/main/*.aar "$t"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  d=$x/$name
  [ -d "$d" ] && continue
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  out=$t/test-classes
  [ -f "$t/aar/main/$name.aar" ] && out=$t/classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$t/classes" ] || continue
  if [ -d "$d/res" ]; then
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
    find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e '
      s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
      s#(<attr name="android:[^"]+")\s+format="[^"]*"#$1#g;
      s#<attr format="[^"]*" (name="android:[^"]+")#<attr $1#g;
      my @f; s#<dimen name="([^"]+)">([\d.]+%)</dimen>#push @f, $1; qq(<item name="$1" type="fraction">$2</item>)#ge;
      for my $n (@f) { s#\@dimen/$n(?![\w.])#\@fraction/$n#g }
      s#<attr name="android:lStar"\s*/>##g;' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
# core >= 1.7 reads the android:lStar attribute, which the API 29 framework lacks: alias it
find "$t/generated-sources/r" -name R.java -exec perl -pi -e \
  's/(public static final int ColorStateListItem_lStar\s*=\s*(\d+);)/$1\n        public static final int ColorStateListItem_android_lStar = $2;/' {} +
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.norrenor.listings
PROPS
