/*
 * android-res.groovy -- run by gmavenplus-plugin (goal "execute", phase generate-sources) in the
 * app module.  Compiles Android resources with Debian's aapt and prepares Robolectric:
 *
 *  1. finds every dependency that carries META-INF/android-aar/index.tsv (made by
 *     aar-resolve.groovy; a directory in a reactor build, a jar otherwise),
 *  2. writes a merged manifest (app manifest + <uses-sdk> + <activity> entries of the AARs),
 *  3. aapt package: app res first, then each AAR's res (dependents before dependencies),
 *     --auto-add-overlay; output resources.ap_, R.java of the app, R.txt with the final ids,
 *  4. one R.java per AAR package, holding only that AAR's symbols (its R.txt) with final ids,
 *  5. adds the generated sources as a compile source root,
 *  6. writes com/android/tools/test_config.properties (a generated test resource) for
 *     Robolectric's binary resources mode.
 *
 * Properties (app POM): android.aapt, android.frameworkRes, android.manifest, android.resDirs,
 * android.assetsDirs, android.rPackage (R class package, default: manifest package),
 * android.extraPackages (more packages that get the app's R, same ids),
 * android.minSdk, android.targetSdk, android.mergeLibraryActivities (default true).
 */
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile

def t0 = System.currentTimeMillis()
def p = project.properties
def base = project.basedir
def file = { String s -> def f = new File(s); f.absolute ? f : new File(base, s) }
def list = { String s -> (s ?: '').split(/[\s,]+/).findAll { it } as List<String> }

def aapt = p['android.aapt'] ?: 'aapt'
def frameworkRes = file(p['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk')
def manifestIn = file(p['android.manifest'] ?: 'src/main/AndroidManifest.xml')
def resDirs = list(p['android.resDirs'] ?: 'src/main/res').collect { file(it) }.findAll { it.isDirectory() }
def assetDirs = list(p['android.assetsDirs'] ?: 'src/main/assets').collect { file(it) }.findAll { it.isDirectory() }
def minSdk = p['android.minSdk'] ?: '24'
def targetSdk = p['android.targetSdk'] ?: '35'
def mergeActivities = (p['android.mergeLibraryActivities'] ?: 'true').toBoolean()

def out = new File(project.build.directory, 'android')
def genSrc = new File(project.build.directory, 'generated-sources/android-r')
def genTestRes = new File(project.build.directory, 'generated-test-resources/android')
if (!frameworkRes.isFile()) throw new IllegalStateException(
        "android-res: $frameworkRes not found -- run: apt-get install -y aapt android-framework-res")
if (!manifestIn.isFile()) throw new IllegalStateException("android-res: no manifest at $manifestIn")

// ---- 1. AAR resources from dependencies -------------------------------------------------------
def libs = []   // [dir, artifact, package, hasRes, hasAssets, hasRtxt]
project.artifacts.each { art ->
    def f = art.file
    if (f == null) return
    File root
    if (f.isDirectory()) {
        if (!new File(f, 'META-INF/android-aar/index.tsv').isFile()) return
        root = new File(f, 'META-INF/android-aar')
    } else if (f.name.endsWith('.jar')) {
        def z = new ZipFile(f)
        try {
            if (z.getEntry('META-INF/android-aar/index.tsv') == null) return
            root = new File(out, "aar-unpacked/${art.artifactId}")
            def stamp = new File(root, '.stamp')
            def key = "${f.path} ${f.length()} ${f.lastModified()}".toString()
            if (!(stamp.isFile() && stamp.text == key)) {
                root.deleteDir()
                z.entries().findAll { !it.isDirectory() && it.name.startsWith('META-INF/android-aar/') }.each { e ->
                    def t = new File(root, e.name.substring('META-INF/android-aar/'.length()))
                    t.parentFile.mkdirs()
                    z.getInputStream(e).withCloseable { Files.copy(it, t.toPath(), StandardCopyOption.REPLACE_EXISTING) }
                }
                stamp.text = key
            }
        } finally { z.close() }
    } else return
    new File(root, 'index.tsv').readLines().findAll { it && !it.startsWith('#') }.each { line ->
        def c = line.split('\t', -1)
        libs << [dir: new File(root, c[0]), artifact: c[1], pkg: c[2], hasRes: c[4] == 'true', hasAssets: c[5] == 'true', hasRtxt: c[6] == 'true']
    }
}

// ---- 2. merged manifest -----------------------------------------------------------------------
out.mkdirs()
def ANDROID_NS = 'http://schemas.android.com/apk/res/android'
def parseXml = { File f ->
    def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance()
    dbf.namespaceAware = true
    dbf.newDocumentBuilder().parse(f)
}
def doc = parseXml(manifestIn)
def root = doc.documentElement
def appPkg = root.getAttribute('package')
if (!appPkg) throw new IllegalStateException("android-res: $manifestIn has no package attribute")
def rPkg = p['android.rPackage'] ?: appPkg
def children = { org.w3c.dom.Node n, String tag ->
    def r = []; def nl = n.childNodes
    for (int i = 0; i < nl.length; i++) { def c = nl.item(i); if (c.nodeType == org.w3c.dom.Node.ELEMENT_NODE && c.nodeName == tag) r << c }
    r
}
if (!children(root, 'uses-sdk')) {
    def usesSdk = doc.createElement('uses-sdk')
    usesSdk.setAttributeNS(ANDROID_NS, 'android:minSdkVersion', minSdk)
    usesSdk.setAttributeNS(ANDROID_NS, 'android:targetSdkVersion', targetSdk)
    root.insertBefore(usesSdk, root.firstChild)
}
if (mergeActivities) {
    def application = children(root, 'application')[0]
    if (application == null) { application = doc.createElement('application'); root.appendChild(application) }
    def have = children(application, 'activity').collect { it.getAttributeNS(ANDROID_NS, 'name') } as Set
    libs.each { lib ->
        def mf = new File(lib.dir, 'AndroidManifest.xml')
        if (!mf.isFile()) return
        def libApp = children(parseXml(mf).documentElement, 'application')[0]
        if (libApp == null) return
        children(libApp, 'activity').each { act ->
            def name = act.getAttributeNS(ANDROID_NS, 'name')
            if (name.startsWith('.')) name = lib.pkg + name
            if (!name || !have.add(name)) return
            def copy = doc.importNode(act, true)
            copy.setAttributeNS(ANDROID_NS, 'android:name', name)
            application.appendChild(copy)
        }
    }
}
def stripBlank
stripBlank = { org.w3c.dom.Node n ->
    def nl = n.childNodes
    for (int i = nl.length - 1; i >= 0; i--) {
        def c = nl.item(i)
        if (c.nodeType == org.w3c.dom.Node.TEXT_NODE && !c.nodeValue.trim()) n.removeChild(c)
        else if (c.nodeType == org.w3c.dom.Node.ELEMENT_NODE) stripBlank(c)
    }
}
stripBlank(root)
def manifest = new File(out, 'AndroidManifest.xml')
def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
tf.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, 'yes')
tf.setOutputProperty('{http://xml.apache.org/xslt}indent-amount', '4')
manifest.withOutputStream { os -> tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(os)) }

// ---- 3. aapt ----------------------------------------------------------------------------------
def mergedAssets = new File(out, 'assets')
mergedAssets.deleteDir()
(assetDirs + libs.findAll { it.hasAssets }.collect { new File(it.dir, 'assets') }).each { dir ->
    dir.eachFileRecurse { f ->
        if (!f.isFile()) return
        def t = new File(mergedAssets, dir.toPath().relativize(f.toPath()).toString())
        if (t.exists()) return            // first one (app, then dependents) wins
        t.parentFile.mkdirs()
        Files.copy(f.toPath(), t.toPath())
    }
}
// ---- 3a. AAR res made digestible for aapt v1 (Debian's aapt 10.0 + framework-res of API 29) -------
// AARs are built with aapt2. Each AAR's res/ is copied to target/android/aar-res/<n>/res with:
//   <id name="x"/>                  -> <item type="id" name="x"/>
//   <macro> / @macro/x              -> value inlined, <macro> dropped
//   <dimen>30%</dimen>              -> <item type="dimen" format="fraction">
//   <attr name="android:x" format=> -> format dropped (aapt v1: "already defined")
//   "@id/x" in layouts etc.         -> "@+id/x" (aapt v1 has no forward references)
//   framework attrs newer than API 29 (android:lStar ...) dropped from styleables, styles, XML
//   res folders qualified -v30 and up dropped (they name @android:color/system_* etc.)
// What was dropped is listed in target/android/aar-res/dropped.txt.
def fwList = new File(out, 'framework-public.txt')
def fwKey = "${frameworkRes.path} ${frameworkRes.length()} ${frameworkRes.lastModified()}".toString()
if (!(fwList.isFile() && fwList.readLines()[0] == fwKey)) {
    def dump = [aapt, 'dump', 'resources', frameworkRes.path].execute()
    def names = new TreeSet<String>()
    dump.inputStream.eachLine('UTF-8') { line ->
        def m = (line =~ /spec resource 0x\w+ android:(\w+)\/(\S+?): flags=0x4\w{7}/)
        if (m.find()) names << "${m.group(1)}/${m.group(2)}".toString()
    }
    dump.waitFor()
    if (names.size() < 1000) throw new IllegalStateException("android-res: could not list public resources of $frameworkRes")
    fwList.text = ([fwKey] + names).join('\n') + '\n'
}
def fwPublic = fwList.readLines().drop(1) as HashSet<String>
def fwApi = (p['android.frameworkApi'] ?: '29') as int   // Debian's android-framework-res 10 = API 29
def fwAttr = { String n -> fwPublic.contains('attr/' + n) }

def aarResOut = new File(out, 'aar-res')
// The key also holds the framework and its API level and each res/ tree's newest change, so a
// library edited in place (a reactor module's classes folder) is sanitized again.
def newestChange = { File d -> long m = d.lastModified(); d.eachFileRecurse { m = Math.max(m, it.lastModified()) }; m }
def sanitizeKey = (['v7', fwKey, "api $fwApi"] + libs.findAll { it.hasRes }.collect {
    "${it.dir.path} ${it.artifact} ${newestChange(new File(it.dir, 'res'))}"
}).join('\n')
def sanitizeStamp = new File(aarResOut, '.stamp')
def dropped = new TreeMap<String, Integer>()
def note = { String what -> dropped[what] = (dropped[what] ?: 0) + 1 }
if (!(sanitizeStamp.isFile() && sanitizeStamp.text == sanitizeKey)) {
    aarResOut.deleteDir()
    // aapt2 <macro name="m">value</macro> (Material Components): aapt v1 has no macros, so every
    // @macro/m reference is replaced by its value and the <macro> elements are dropped.
    def macros = [:]
    libs.findAll { it.hasRes }.each { lib ->
        new File(lib.dir, 'res').eachDirMatch(~/values.*/) { d ->
            d.eachFileMatch(~/.*\.xml/) { f ->
                (f.getText('UTF-8') =~ /(?s)<macro\s+name="(\w+)"\s*>(.*?)<\/macro>/).each { m -> macros.putIfAbsent(m[1], m[2].trim()) }
            }
        }
    }
    def expandMacros = { String x ->
        for (int i = 0; i < 5 && x.contains('@macro/'); i++)
            x = x.replaceAll(/@macro\/(\w+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
        x
    }
    libs.findAll { it.hasRes }.each { lib ->
        def src = new File(lib.dir, 'res')
        def dst = new File(aarResOut, lib.dir.name + '/res')
        src.eachFileRecurse { f ->
            if (!f.isFile()) return
            def rel = src.toPath().relativize(f.toPath()).toString()
            // resource folders for API levels above the framework aapt links against (-v30, -v31, ...)
            // may name framework resources it does not have (@android:color/system_accent1_100...):
            // they are left out, so Robolectric falls back to the lower-API variants.
            def apiQualifier = (rel =~ /^[^\/]*-v(\d+)\//).with { it.find() ? it.group(1) as int : 0 }
            if (apiQualifier > fwApi) { note("res folder -v$apiQualifier"); return }
            def t = new File(dst, rel)
            t.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { Files.copy(f.toPath(), t.toPath()); return }
            def x = f.getText('UTF-8')
            if (macros) x = expandMacros(x)
            if (rel.startsWith('values')) {
                x = x.replaceAll(/(?s)\s*<macro\s+name="\w+"\s*>.*?<\/macro>/, '')
                // a framework attr named in a declare-styleable may not carry a format for aapt v1
                x = x.replaceAll(/<attr(\s[^>]*?)\bname="android:(\w+)"([^>]*?)\/>/) { all, a, n, b ->
                    def attrs = (a + 'name="android:' + n + '"' + b).replaceAll(/\s+format="[^"]*"/, '')
                    '<attr' + (attrs.startsWith(' ') ? '' : ' ') + attrs + '/>' }
                x = x.replaceAll(/<id(\s[^>]*?)\/>/) { all, attrs -> '<item type="id"' + attrs + '/>' }
                // aapt2 takes <dimen>30%</dimen>; aapt v1 wants the fraction format spelled out
                x = x.replaceAll(/<dimen(\s[^>]*?)>(\s*-?[\d.]+%p?\s*)<\/dimen>/) { all, attrs, v ->
                    '<item type="dimen" format="fraction"' + attrs + '>' + v + '</item>' }
                x = x.replaceAll(/<id(\s[^>]*?)>\s*<\/id>/) { all, attrs -> '<item type="id"' + attrs + '/>' }
                x = x.replaceAll(/(?s)\s*<attr\s+name="android:(\w+)"[^>]*?(?:\/>|>.*?<\/attr>)/) { all, n ->
                    if (fwAttr(n)) return all; note("styleable attr android:$n"); '' }
                x = x.replaceAll(/(?s)\s*<item\s+name="android:(\w+)"[^>]*?(?:\/>|>.*?<\/item>)/) { all, n ->
                    if (fwAttr(n)) return all; note("style item android:$n"); '' }
            } else {
                // aapt2 accepts forward references to ids defined later in a file; aapt v1 wants @+id
                x = x.replaceAll(/"@id\//, '"@+id/')
                x = x.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, n ->
                    if (fwAttr(n) || n in ['layout_width', 'layout_height']) return all; note("xml attribute android:$n"); '' }
            }
            t.setText(x, 'UTF-8')
        }
    }
    new File(aarResOut, 'dropped.txt').text = dropped.collect { k, v -> "$v\t$k" }.join('\n') + '\n'
    sanitizeStamp.text = sanitizeKey
}
if (new File(aarResOut, 'dropped.txt').isFile() && new File(aarResOut, 'dropped.txt').text.trim())
    log.info("android-res: not in API-29 framework-res, dropped from AAR res: " + new File(aarResOut, 'dropped.txt').readLines().findAll { it }.collect { it.replace('\t', 'x ') }.join(', '))

def apk = new File(out, 'resources.ap_')
genSrc.deleteDir(); genSrc.mkdirs()
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkRes.path,
           '--min-sdk-version', minSdk, '--target-sdk-version', targetSdk,
           '-J', genSrc.path, '--output-text-symbols', out.path, '-F', apk.path]
if (rPkg != appPkg) cmd += ['--custom-package', rPkg]
if (p['android.extraPackages']) cmd += ['--extra-packages', list(p['android.extraPackages']).join(':')]
resDirs.each { cmd += ['-S', it.path] }
libs.findAll { it.hasRes }.each { cmd += ['-S', new File(aarResOut, it.dir.name + '/res').path] }
if (mergedAssets.isDirectory()) cmd += ['-A', mergedAssets.path]
new File(out, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
def proc = cmd.execute()
def sout = new StringBuilder(), serr = new StringBuilder()
proc.consumeProcessOutput(sout, serr)
int rc = proc.waitFor()
if (rc != 0) {
    throw new IllegalStateException("android-res: aapt failed (exit $rc); command in ${out}/aapt-command.txt\n$serr\n$sout")
}
if (serr.toString().trim()) log.debug("aapt: " + serr)

// ---- 4. R.java per AAR package from its R.txt, ids from the app's R.txt ------------------------
def appSymbols = [:]    // "type name" -> [javaType, value]
new File(out, 'R.txt').eachLine { line ->
    def m = (line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/)
    if (m.matches()) appSymbols["${m.group(2)} ${m.group(3)}".toString()] = [m.group(1), m.group(4)]
}
def byPkg = [:]         // package -> LinkedHashSet of "type name"
libs.each { lib ->
    if (!lib.pkg || lib.pkg == rPkg) return
    def syms = byPkg.computeIfAbsent(lib.pkg) { new LinkedHashSet<String>() }
    def rtxt = new File(lib.dir, 'R.txt')
    if (lib.hasRtxt && rtxt.isFile()) {
        rtxt.eachLine { line ->
            def m = (line =~ /^(int(?:\[\])?) (\w+) (\w+) /)
            if (m.find()) syms << "${m.group(2)} ${m.group(3)}".toString()
        }
    } else if (lib.hasRes) {
        syms.addAll(appSymbols.keySet())   // no R.txt: everything, like aapt --extra-packages
    }
}
def missing = new TreeSet<String>()
byPkg.each { pkg, syms ->
    def byType = new TreeMap<String, List<String>>()
    syms.each { s ->
        def (type, name) = s.split(' ') as List
        def v = appSymbols[s]
        if (v == null) {
            // a symbol whose resource is not in the final table: an index of a framework attribute
            // dropped above (X_android_lStar) takes the index of the same-named app attribute
            // (X_lStar) when there is one; any other int becomes 0 (no NoSuchFieldError).
            def alias = (type == 'styleable') ? appSymbols["styleable " + name.replaceFirst(/_android_/, '_')] : null
            if (alias != null && name.contains('_android_')) v = alias
            else if (type != 'styleable') v = ['int', '0']
            missing << "${pkg}.R.${type}.${name}${alias != null ? ' (aliased)' : ''}".toString()
            if (v == null) return
        }
        byType.computeIfAbsent(type) { [] } << "        public static final ${v[0]} ${name} = ${v[0] == 'int[]' ? v[1].replace('{', '{ ').replace('}', ' }') : v[1]};".toString()
    }
    def sb = new StringBuilder("/* generated by android-res.groovy from the AAR's R.txt */\npackage $pkg;\n\npublic final class R {\n    private R() {}\n")
    byType.each { type, lines -> sb << "    public static final class $type {\n        private $type() {}\n" << lines.join('\n') << "\n    }\n" }
    sb << "}\n"
    def f = new File(genSrc, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.setText(sb.toString(), 'UTF-8')
}
new File(out, 'missing-symbols.txt').text = missing.join('\n') + '\n'
if (missing) log.info("android-res: ${missing.size()} AAR R.txt symbols have no resource in the final table " +
        "(see target/android/missing-symbols.txt); styleable indexes aliased where possible, other ids set to 0")

// ---- 5. compile source root -----------------------------------------------------------------------
project.addCompileSourceRoot(genSrc.path)

// ---- 6. Robolectric test_config.properties ----------------------------------------------------
def cfgDir = new File(genTestRes, 'com/android/tools')
cfgDir.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.absolutePath
props['android_merged_resources'] = resDirs ? resDirs[0].absolutePath : ''
props['android_merged_assets'] = mergedAssets.absolutePath
props['android_resource_apk'] = apk.absolutePath
props['android_custom_package'] = appPkg
new File(cfgDir, 'test_config.properties').withWriter('UTF-8') { props.store(it, 'generated by android-res.groovy') }
def res = new org.apache.maven.model.Resource()
res.directory = genTestRes.path
if (!project.testResources.any { it.directory == genTestRes.path }) project.addTestResource(res)

log.info("android-res: aapt ok (${libs.count { it.hasRes }} AAR res dirs), R for $rPkg + ${byPkg.size()} AAR packages, " +
        "${apk.length() >> 10} KiB resources.ap_, in ${System.currentTimeMillis() - t0} ms")
