#!/usr/bin/env bash
# Called by the pom (exec-maven-plugin, generate-sources). It
#  1. lays out the sources to compile: src/main/java less the paths in left-out.txt;
#  2. unpacks each AAR of the graph: its classes into the class path, its res for aapt;
#  3. links the app's res with the AARs' res (Debian's aapt, framework-res.apk), writes R;
#  4. writes Robolectric's test_config.properties.
# Environment: TARGET MANIFEST APP_RES APP_ASSETS FRAMEWORK_RES APP_SRC LEFT_OUT INCLUDED
set -euo pipefail

main_aars="$TARGET/aar/main"
all_aars="$TARGET/aar/all"
exploded="$TARGET/aar/exploded"
res_out="$TARGET/aar/res"
android="$TARGET/android"
r_out="$TARGET/generated-sources/r"
cfg_out="$TARGET/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$exploded" "$android" "$TARGET/classes" "$TARGET/test-classes" "$cfg_out"

# ---- 1. sources: a hard-linked copy of src/main/java without the left-out paths
rm -rf "$INCLUDED"
mkdir -p "$INCLUDED"
cp -al "$APP_SRC/." "$INCLUDED/"
if [ -f "$LEFT_OUT" ]; then
  while IFS= read -r line || [ -n "$line" ]; do
    line="${line%%#*}"; line="$(echo "$line" | sed 's/[[:space:]]*$//')"
    [ -z "$line" ] && continue
    rm -rf "$INCLUDED/${line%/}"
  done < "$LEFT_OUT"
fi
find "$INCLUDED" -type d -empty -delete 2>/dev/null || true
mkdir -p "$INCLUDED"

# ---- 2. AARs
list_now="$(ls "$main_aars" 2>/dev/null | sort; echo '--'; ls "$all_aars" 2>/dev/null | sort)"
if [ ! -f "$TARGET/aar/installed.txt" ] || [ "$(cat "$TARGET/aar/installed.txt")" != "$list_now" ]; then
  rm -rf "$TARGET/classes" "$TARGET/test-classes"
  mkdir -p "$TARGET/classes" "$TARGET/test-classes"
  rm -f "$TARGET/aar/installed.txt"
fi

unpack_classes() { # aar-dir dest
  local d="$1" dest="$2" jar
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$dest" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/MANIFEST.MF' 2>/dev/null || true
  done
}

declare -a res_dirs=()
declare -a packages=()
for aar in "$all_aars"/*.aar; do
  [ -f "$aar" ] || continue
  name="$(basename "$aar" .aar)"
  d="$exploded/$name"
  if [ ! -f "$d/.stamp" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    touch "$d/.stamp"
  fi
  if [ ! -f "$TARGET/aar/installed.txt" ]; then
    if [ -f "$main_aars/$name.aar" ]; then unpack_classes "$d" "$TARGET/classes"; else unpack_classes "$d" "$TARGET/test-classes"; fi
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  # res: a rewritten copy that aapt v1 and the API-29 framework accept
  if [ -f "$main_aars/$name.aar" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    r="$res_out/$name/res"
    if [ ! -f "$res_out/$name/.stamp" ]; then
      rm -rf "$res_out/$name"; mkdir -p "$r"
      cp -r "$d/res/." "$r/"
      for sub in "$r"/*-v[0-9]*; do
        [ -d "$sub" ] || continue
        v="$(echo "$sub" | sed -n 's/.*-v\([0-9]*\)$/\1/p')"
        [ -n "$v" ] && [ "$v" -gt 29 ] && rm -rf "$sub"
      done
      find "$r" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
        -e 's#[[:space:]]android:lStar="[^"]*"##g'
      touch "$res_out/$name/.stamp"
    fi
    res_dirs+=("$r")
  fi
done
[ -f "$TARGET/aar/installed.txt" ] || echo "$list_now" > "$TARGET/aar/installed.txt"
find "$TARGET/classes" "$TARGET/test-classes" \( -name 'R.class' -o -name 'R$*.class' \) -delete 2>/dev/null || true

# ids that layouts use before or outside the file that declares them
ids="$res_out/_ids/res/values"
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$APP_RES" "${res_dirs[@]}" 2>/dev/null | sed 's#@+id/##' | sort -u |
    while read -r id; do echo "  <item type=\"id\" name=\"$id\"/>"; done
  echo '</resources>'
} > "$ids/ids.xml"

# ---- 3. aapt
rm -rf "$r_out"; mkdir -p "$r_out"
cp "$MANIFEST" "$android/AndroidManifest.xml"
cmd=(aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" -S "$APP_RES")
for r in "${res_dirs[@]}"; do cmd+=(-S "$r"); done
cmd+=(-S "$res_out/_ids/res")
# assets: the app's and each AAR's (threetenabp's time-zone data among them), merged in one folder
assets="$android/assets"
rm -rf "$assets"; mkdir -p "$assets"
for d in "$exploded"/*/assets; do [ -d "$d" ] && [ -f "$main_aars/$(basename "$(dirname "$d")").aar" ] && cp -r "$d/." "$assets/"; done
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS/." "$assets/"
[ -n "$(ls -A "$assets")" ] && cmd+=(-A "$assets")
cmd+=(-J "$r_out" -F "$android/resources.ap_")
echo "${cmd[*]}" > "$android/aapt-command.txt"
if ! "${cmd[@]}" > "$android/aapt.log" 2>&1; then cat "$android/aapt.log" >&2; exit 1; fi

app_pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)"
app_r="$r_out/${app_pkg//.//}/R.java"
sed -i 's/public static final class /public static class /' "$app_r"
classes="$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$app_r")"
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$pkg" = "$app_pkg" ] && continue
  f="$r_out/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$f")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for c in $classes; do echo "  public static final class $c extends $app_pkg.R.$c {}"; done
    echo "}"
  } > "$f"
done

# ---- 4. Robolectric
{
  echo "android_merged_manifest=$android/AndroidManifest.xml"
  echo "android_resource_apk=$android/resources.ap_"
  echo "android_merged_assets=$assets"
  echo "android_custom_package=$app_pkg"
} > "$cfg_out/test_config.properties"
