# Stand-in for the outside verification toolchain: the part its tool scripts share.
# Every tool gets the workspace W; the current project is P = W/<name in W/path/project.txt>,
# its sources the *.c files under P/pilot_src, its policies P/meta_data/com_veri/<file base>.xml.
AWK="$(dirname "$0")/../funcs.awk"
ATTR='function attr(s, a) { return match(s, a "=\"[^\"]*\"") ? substr(s, RSTART + length(a) + 2, RLENGTH - length(a) - 3) : "" }'

die() { echo "$(basename "$0"): $*" >&2; exit 1; }

# project W: sets P
project() {
    name=$(head -n 1 "$1/path/project.txt" 2>/dev/null)
    [ -n "$name" ] || die "no current project in $1/path/project.txt"
    P="$1/$name"
    [ -d "$P/pilot_src" ] || die "$P is not a project"
}

sources() { find "$P/pilot_src" -type f -name '*.c' | sort; }

# source_of FILE: the project source with FILE's base name
source_of() { sources | awk -v n="$(basename "$1")" '{ b = $0; sub(/.*\//, "", b) } b == n { print; exit }'; }

# funcs MODE WANT RENAME FILE...: see funcs.awk
funcs() { m=$1 w=$2 r=$3; shift 3; awk -v mode="$m" -v want="$w" -v rename="$r" -f "$AWK" "$@"; }

# text_of F: F's text, from whichever source defines it
text_of() { sources | while IFS= read -r s; do funcs text "$1" "" "$s"; done; }

# policy_func F [POLICY]: F's <func> block, from POLICY or else from the first policy that has it
policy_func() {
    [ -n "$2" ] || set -- "$1" $(find "$P/meta_data/com_veri" -maxdepth 1 -name '*.xml' ! -name temp.xml | sort)
    f=$1; shift
    [ $# -gt 0 ] || return 0
    awk -v f="$f" 'FNR == 1 && found { exit } $0 ~ "<func name=\"" f "\"" { on = found = 1 } on { print } /<\/func>/ { on = 0 }' "$@"
}

# high_params F [POLICY]: the names of F's parameters that the policy marks level="high"
high_params() { policy_func "$1" "$2" | awk "$ATTR"' /<param / && attr($0, "level") == "high" { print attr($0, "name") }'; }

# returned "NAMES": reads C text, prints those of NAMES that stand in a return statement
returned() {
    awk -v names="$1" '
        match($0, /(^|[^A-Za-z0-9_])return([^A-Za-z0-9_]|$)/) {
            s = substr($0, RSTART + RLENGTH - 1)
            n = split(names, a, " ")
            for (i = 1; i <= n; i++)
                if (!(a[i] in seen) && match(s, "(^|[^A-Za-z0-9_])" a[i] "([^A-Za-z0-9_]|$)")) { seen[a[i]] = 1; print a[i] }
        }'
}
