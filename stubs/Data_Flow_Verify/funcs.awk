# Stand-in for the outside verification toolchain: reads the C function definitions of the files
# it is given. A definition is a header "type name(params)" on one line at brace depth 0, up to
# its matching closing brace.
#   mode=list                the names, one a line
#   mode=xml                 each function as a policy <func> holding a low <param> per parameter
#   mode=text want=F         F's text, its name changed to rename when that is set
function trim(s) { gsub(/^[ \t]+|[ \t]+$/, "", s); return s }
function count(s, c) { return gsub(c, "", s) }
function done(   n, i, a, pn) {
    if (mode == "list") print name
    else if (mode == "text" && name == want) printf "%s", text
    else if (mode == "xml") {
        printf "  <func name=\"%s\" type=\"%s\">\n", name, type
        n = split(args, a, ",")
        for (i = 1; i <= n; i++) {
            a[i] = trim(a[i])
            if (a[i] == "" || a[i] == "void" || !match(a[i], /[A-Za-z_][A-Za-z0-9_]*(\[[A-Za-z0-9_ ]*\])*$/)) continue
            pn = substr(a[i], RSTART)
            sub(/\[.*/, "", pn)
            printf "    <param name=\"%s\" type=\"%s\" level=\"low\"/>\n", pn, trim(substr(a[i], 1, RSTART - 1))
        }
        print "  </func>"
    }
}
FNR == 1 { depth = 0; inside = 0 }
!inside && depth == 0 && /^[A-Za-z_][A-Za-z0-9_ \t*]*[ \t*][A-Za-z_][A-Za-z0-9_]*[ \t]*\([^)]*\)[ \t]*(\{.*)?$/ {
    p = index($0, "(")
    head = substr($0, 1, p - 1)
    args = substr($0, p + 1)
    sub(/\).*/, "", args)
    match(head, /[A-Za-z_][A-Za-z0-9_]*[ \t]*$/)
    name = trim(substr(head, RSTART))
    type = trim(substr(head, 1, RSTART - 1))
    inside = 1; opened = 0; text = ""; header = FNR
}
{ o = count($0, "{"); depth += o - count($0, "}") }
inside {
    line = $0
    if (FNR == header && rename != "") sub(name "[ \t]*\\(", rename "(", line)
    text = text line "\n"
    if (o > 0) opened = 1
    if (opened && depth == 0) { done(); inside = 0 }
}
