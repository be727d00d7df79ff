// The Android part of the build, run by gmavenplus in generate-sources:
// 1. unpacks every AAR on the class path (jetifying the old support-library ones) and puts its classes.jar in its place;
// 2. links the app's resources with the AARs' through Debian's aapt: R classes and the resource apk Robolectric reads;
// 3. writes a view-binding class for each layout that the code imports, as the Android build does.
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor
import groovy.namespace.QName
import groovy.xml.XmlParser
import groovy.xml.XmlSlurper
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def base = project.basedir
def gen = new File(target, 'generated-sources/android')
def aarDir = new File(target, 'aar')
def resDirs = [], packages = []

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}__${a.artifactId}-${a.version}")
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        ant.unzip(src: a.file, dest: dir)
        if (a.artifactId.startsWith('refresh-')) {
            def jetified = new File(dir, 'jetified.jar')
            Processor.getField('Companion').get(null)
                    .createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, (String) null, (String) null)
                    .transform([new FileMapping(classes, jetified)] as Set, false)
            if (jetified.exists()) { classes.delete(); jetified.renameTo(classes) }
        }
    }
    if (new File(dir, 'res').isDirectory()) resDirs << new File(dir, 'res')
    packages << new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    a.file = classes
}

gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '-J', gen.path, '-M', manifest.path, '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--auto-add-overlay', '--extra-packages', packages.unique().join(':'),
        '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)

def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=com.app.media\n"

// View bindings: a layout's binding goes to each databinding package whose class is imported by the code.
def sources = []
new File(base, 'src/main/java').eachFileRecurse { if (it.name.endsWith('.java')) sources << it.text }
def imports = sources.collectMany { (it =~ /import\s+([\w.]+\.databinding)\.(\w+Binding);/).collect { m -> [m[1], m[2]] } }.unique()
def camel = { String s -> s.replaceAll(/_(\w)/) { all, c -> c.toUpperCase() } }
def bindingName = { String layout -> camel(layout).capitalize() + 'Binding' }
def android = new groovy.xml.Namespace('http://schemas.android.com/apk/res/android')
def viewType = { String tag ->
    if (tag.contains('.')) return tag
    if (tag in ['View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView']) return 'android.view.' + tag
    tag == 'WebView' ? 'android.webkit.WebView' : 'android.widget.' + tag
}
(new File(base, 'src/main/res/layout').listFiles() ?: []).each { file ->
    def layout = file.name - '.xml'
    def name = bindingName(layout)
    def root = new XmlParser().parse(file)
    def fields = []
    root.depthFirst().each { node ->
        def id = node.attribute(android.id)
        if (id == null) return
        def field = camel(id.replaceFirst(/@\+?id\//, ''))
        def include = node.name() == 'include' ? bindingName(node.@layout.replaceFirst('@layout/', '')) : null
        fields << [name: field, id: id.replaceFirst(/@\+?id\//, ''), include: include,
                   type: include ?: viewType(node.name() instanceof QName ? node.name().localPart : node.name()),
                   root: node.is(root)]
    }
    def rootType = viewType(root.name() instanceof QName ? root.name().localPart : root.name())
    imports.findAll { it[1] == name }.each { pkg, cls ->
        def out = new StringBuilder("package ${pkg};\n\n")
        out << "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\nimport com.app.media.R;\n\n"
        out << "public final class ${cls} implements androidx.viewbinding.ViewBinding {\n"
        out << "    private final ${rootType} rootView;\n"
        fields.each { out << "    public final ${it.type} ${it.name};\n" }
        out << "\n    private ${cls}(View root) {\n        rootView = (${rootType}) root;\n"
        fields.each {
            def find = it.root ? 'root' : "root.findViewById(R.id.${it.id})"
            out << (it.include ? "        ${it.name} = ${it.include}.bind(${find});\n" : "        ${it.name} = (${it.type}) ${find};\n")
        }
        out << "    }\n\n    @Override\n    public ${rootType} getRoot() {\n        return rootView;\n    }\n\n"
        out << "    public static ${cls} inflate(LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n"
        out << "    public static ${cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n"
        out << "        View root = inflater.inflate(R.layout.${layout}, parent, false);\n"
        out << "        if (attachToParent) parent.addView(root);\n        return bind(root);\n    }\n\n"
        out << "    public static ${cls} bind(View root) {\n        return new ${cls}(root);\n    }\n}\n"
        def f = new File(gen, pkg.replace('.', '/') + "/${cls}.java")
        f.parentFile.mkdirs()
        f.text = out.toString()
    }
}
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)
new File(target, 'classpath.txt').text = project.artifacts.collect { it.file.path }.join(File.pathSeparator)
