#!/usr/bin/env bash
# Build step (generate-sources): unpack the AARs, run Debian's aapt over the app and library res,
# make the R classes, and lay out the source tree that the compilers read (less the pom's exclude list).
# Args: <target dir> <manifest> <app res dir> <extra R packages, colon-separated> <exclude list>
set -euo pipefail
T="$1"; MANIFEST="$2"; APPRES="$3"; EXTRA="${4:-}"; EXCLUDES="${5:-}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/src-main"
mkdir -p "$T/classes/META-INF" "$T/aar" "$T/generated-sources/r" "$T/src-main"

# 1. sources: src/main/java and stubs/, less the excluded files
declare -A EXCLUDED=()
for e in $EXCLUDES; do EXCLUDED[$e]=1; done
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.kt' -o -name '*.java' \)) | while read -r f; do
    rel="${f#./}"
    if [ -n "${EXCLUDED[$root/$rel]:-}" ]; then continue; fi
    mkdir -p "$T/src-main/$(dirname "$rel")"
    cp "$root/$rel" "$T/src-main/$rel"
  done
done

# 2. unpack the AARs (main and test scope)
RES_ARGS=()
unpack() {
  local list="$1" main="$2"
  [ -s "$list" ] || return 0
  tr ':' '\n' < "$list" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local d="$T/aar/$name"
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
      mkdir -p "$d/meta"; unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$d/meta" 2>/dev/null || true
      for km in "$d"/meta/META-INF/*.kotlin_module; do
        [ ! -f "$km" ] || cp "$km" "$T/classes/META-INF/$name-$(basename "$km")"
      done
    done
    if [ "$main" = 1 ] && [ -d "$d/res" ]; then echo "$d" >> "$T/aar/main-res.txt"; fi
  done
}
: > "$T/aar/main-res.txt"
unpack "$T/aar-main.txt" 1
unpack "$T/aar-test.txt" 0

# 3. copy the app res and rewrite the aapt2-era forms
mkdir -p "$T/aar/app"
cp -r "$APPRES" "$T/aar/app/res"
fix_res() {
  local r="$1"
  find "$r" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  find "$r" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}
fix_res "$T/aar/app/res"
RES_ARGS+=(-S "$T/aar/app/res")
while read -r d; do
  [ -n "$d" ] || continue
  fix_res "$d/res"
  RES_ARGS+=(-S "$d/res")
done < "$T/aar/main-res.txt"

EXTRA_ARGS=()
[ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")
[ -d src/main/assets ] && EXTRA_ARGS+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --output-text-symbols "$T/aar/app" "${EXTRA_ARGS[@]}" -F "$T/resources.ap_"

# 4. an R for each library package, with the final ids
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
SKIP=" $APP_PKG $(echo "$EXTRA" | tr ':' ' ') "
while read -r d; do
  [ -f "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  case "$SKIP" in *" $pkg "*) continue;; esac
  out="$T/generated-sources/r/$(echo "$pkg" | tr . /)"
  [ -f "$out/R.java" ] && continue
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR==NR { key=$2" "$3; val=$4; for (i=5;i<=NF;i++) val=val" "$i; final[key]=val; next }
    { key=$2" "$3; if (!(key in final)) next; cls=$2; if (!(cls in seen)) { seen[cls]=1; order[++n]=cls }
      typ=($1=="int[]")?"int[]":"int"; v=final[key]
      if (typ=="int[]") { if (v !~ /{/) next } 
      body[cls]=body[cls] "    public static " typ " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (i=1;i<=n;i++) { c=order[i]; print "  public static final class " c " {\n" body[c] "  }" }
          print "}" }' "$T/aar/app/R.txt" "$d/R.txt" > "$out/R.java"
done < "$T/aar/main-res.txt"

# 5. compile the R classes
find "$T/generated-sources/r" -name R.java > "$T/aar/r-sources.txt"
javac --release 8 -nowarn -d "$T/classes" @"$T/aar/r-sources.txt" 2>&1 | grep -v '^Note:' || true
