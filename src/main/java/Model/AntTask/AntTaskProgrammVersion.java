/*
 * Ant task that prints a fixed program version and sets it as the project property proVersion, so
 * targets run after it can read the version; getProperty returns the same constant.
 */
package Model.AntTask;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class AntTaskProgrammVersion extends Task {
 

    private static final String Version = "1.0.4.27";

    public void setProperty(String Version) {
    }
   /*
    * Liefert die Version
    */
   public String getProperty() {
       return Version;
   }
   /*
    * Setzt eine Property mit der Version
    * @see org.apache.tools.ant.Task#execute()
    */
       public void execute() throws BuildException {
       System.out.println("Programmversion: "+Version);
       Project project = getProject();
       // Setting the property on the running project makes it available to later targets as
       // ${proVersion}.
       project.setProperty("proVersion",Version);
   }
}
