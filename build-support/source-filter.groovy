/*
 * source-filter.groovy -- run by gmavenplus-plugin (phase generate-sources) in the app module.
 * The first commit's sources stay in <root>/src/main/java. Those listed in <root>/not-in-build.txt
 * (one path a line, relative to the repo root; '#' starts a comment) do not compile yet: every other
 * file is copied to target/src-build, which Kotlin and javac compile.
 */
import java.nio.file.Files
import java.nio.file.StandardCopyOption

def root = new File(project.properties['app.rootDir'])
def src = new File(root, 'src/main/java')
def listFile = new File(root, 'not-in-build.txt')
def skip = listFile.isFile() ? listFile.readLines().collect { it.replaceFirst(/#.*/, '').trim() }.findAll { it } as Set : [] as Set
def out = new File(project.build.directory, 'src-build')
def keep = new HashSet<String>()
int built = 0, listed = 0
src.eachFileRecurse { f ->
    if (!f.isFile()) return
    def rel = root.toPath().relativize(f.toPath()).toString()
    if (rel in skip) { listed++; return }
    built++
    def relSrc = src.toPath().relativize(f.toPath()).toString()
    keep << relSrc
    def t = new File(out, relSrc)
    if (t.isFile() && t.lastModified() == f.lastModified() && t.length() == f.length()) return
    t.parentFile.mkdirs()
    Files.copy(f.toPath(), t.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
}
if (out.isDirectory()) out.eachFileRecurse { f ->
    if (f.isFile() && !(out.toPath().relativize(f.toPath()).toString() in keep)) f.delete()
}
def missing = skip.findAll { !new File(root, it).isFile() }
if (missing) throw new IllegalStateException("source-filter: not-in-build.txt names files that do not exist: ${missing.take(5)}")
log.info("source-filter: the build compiles $built files of src/main/java; $listed stay listed in not-in-build.txt")
